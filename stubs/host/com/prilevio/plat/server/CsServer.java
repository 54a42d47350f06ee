// Stand-in for the customer-service server, which cannot be had: a small server on the JDK's HTTP
// server, listening where the setting cs_server_url points. It keeps the questions and their
// replies in memory, loaded from cs_data.json beside it, and answers the platform's requests:
// {"data": {"code": "1000", "message": ...}} on success, another code and a message otherwise.
package com.prilevio.plat.server;

import android.content.Context;
import android.net.Uri;

import com.efuntw.platform.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class CsServer {

    private final HttpServer server;
    private final JSONArray questions;
    private int nextReply = 1000;

    /** Starts the server on the port of the app's cs_server_url setting. */
    public static CsServer start(Context context) throws Exception {
        return new CsServer(Uri.parse(context.getString(R.string.cs_server_url)).getPort());
    }

    private CsServer(int port) throws Exception {
        try (InputStream in = CsServer.class.getResourceAsStream("cs_data.json")) {
            questions = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("questions");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/cs/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body;
        try {
            body = new JSONObject().put("data", answer(exchange.getRequestURI().getPath(), form)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject status(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (form.get("token") == null || form.get("token").isEmpty()) {
            return status("1001", "请先登录");
        }
        if (path.equals("/cs/replies")) {
            int page = Integer.parseInt(form.get("page"));
            int size = Integer.parseInt(form.get("pageSize"));
            JSONArray all = new JSONArray();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                if (String.valueOf(question.getInt("type")).equals(form.get("type"))) {
                    all.put(new JSONObject().put("tgppid", question.getString("tgppid")).put("question", question.getString("question")));
                }
            }
            JSONArray list = new JSONArray();
            for (int i = page * size; i < Math.min(all.length(), (page + 1) * size); i++) {
                list.put(all.get(i));
            }
            return status("1000", "成功").put("totalPage", (all.length() + size - 1) / size).put("list", list);
        }
        if (path.equals("/cs/score")) {
            for (int i = 0; i < questions.length(); i++) {
                JSONArray replies = questions.getJSONObject(i).getJSONArray("replies");
                for (int j = 0; j < replies.length(); j++) {
                    JSONObject reply = replies.getJSONObject(j);
                    if (reply.getString("id").equals(form.get("replyId")) && "cs".equals(reply.optString("replyRole"))) {
                        reply.put("score", Integer.parseInt(form.get("score")));
                        return status("1000", "评分成功");
                    }
                }
            }
            return status("1002", "回复不存在");
        }
        JSONObject question = null;
        String id = path.equals("/cs/detail") ? form.get("questionId") : form.get("replyId");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getString("tgppid").equals(id)) {
                question = questions.getJSONObject(i);
            }
        }
        if (question == null) {
            return status("1002", "问题不存在");
        }
        if (path.equals("/cs/detail")) {
            return status("1000", "成功").put("details", question.getJSONArray("replies"));
        }
        String content = form.get("content");
        if (content == null || content.trim().isEmpty()) {
            return status("1003", "内容不能为空");
        }
        question.getJSONArray("replies").put(new JSONObject().put("id", "r" + nextReply++).put("replyRole", "player")
                .put("content", content).put("icon", "").put("replyTime", String.valueOf(System.currentTimeMillis() / 1000)).put("score", 0));
        return status("1000", "提问成功");
    }
}
