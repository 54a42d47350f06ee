/*
 * Base for platform pages. onCreateView inflates LayoutId, and onViewCreated sets the activity
 * title and runs load unless loadImmediately says otherwise; onResume runs load if it has not yet
 * run for this view. load calls initView, initDatas and initListeners in that order. requestData
 * appends the request path to the cs_server_url string, posts the form on a shared thread pool and
 * parses the body with Gson into the request's response class. It then calls exactly one of
 * onSuccess, onTimeout or onFailure on the main thread.
 */
package com.prilevio.plat.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.efuntw.platform.R;
import com.google.gson.Gson;
import com.prilevio.plat.http.request.PlatBaseRequest;
import com.prilevio.plat.http.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A platform page: inflates its layout, titles its host, sets itself up, and runs its requests
 * against the customer-service server off the main thread, answering on the main thread.
 */
public abstract class ControlBaseFragment extends Fragment {

    /**
     * Shared by every page. A cached pool starts a new thread when none is idle, so concurrent
     * requests do not wait for each other.
     */
    private static final ExecutorService REQUESTS = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper; answer posts here so the callbacks can touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    /** The fragment's arguments. */
    protected Bundle mBundle;

    /**
     * True once load has run for the current view. onCreateView resets it so a recreated view is
     * set up again, and onResume checks it.
     */
    private boolean mLoaded;
    /** Closed while a request runs, when the page controls it (autoControlDoor). */
    private boolean mDoorClosed;

    protected abstract int LayoutId();

    protected abstract String initTitle();

    public abstract void initView(View view);

    public abstract void initDatas();

    public abstract void initListeners();

    /** Set up as soon as the view is made; otherwise once the page is shown. */
    public boolean loadImmediately() {
        return true;
    }

    /** One request at a time: others asked for meanwhile are dropped. */
    public boolean autoControlDoor() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBundle = getArguments();
        mLoaded = false;
        return inflater.inflate(LayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(initTitle());
        if (loadImmediately()) {
            load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers pages whose loadImmediately returns false; once load has run for this view, this
        // is skipped.
        if (!mLoaded) {
            load();
        }
    }

    private void load() {
        // Set first, so a resume arriving during setup cannot start a second load.
        mLoaded = true;
        initView(getView());
        initDatas();
        initListeners();
    }

    protected void requestData(final PlatBaseRequest request) {
        if (autoControlDoor()) {
            if (mDoorClosed) {
                Log.d("platform", "request dropped while another runs: " + request.getPath());
                return;
            }
            // Stays closed until answer runs on the main thread, whatever the outcome.
            mDoorClosed = true;
        }
        // Resources are read here, while the fragment is attached, rather than on the worker
        // thread. The path is appended as is, with no separator added: for example, cs_server_url
        // plus "cs/detail".
        final String url = getString(R.string.cs_server_url) + request.getPath();
        final int timeout = getResources().getInteger(R.integer.cs_timeout_millis);
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                // Outcome codes: 0 is success, 1 is a timeout, and 2 is any other failure,
                // including a non-200 status or a Gson parse error. response stays null unless
                // parsing succeeds.
                int result = 0;
                BaseResponse<?> response = null;
                try {
                    response = GSON.fromJson(post(url, request.getParams(), timeout), request.getResponseClass());
                } catch (SocketTimeoutException e) {
                    result = 1;
                } catch (Exception e) {
                    Log.w("platform", "request failed: " + url, e);
                    result = 2;
                }
                answer(request, result, response);
            }
        });
    }

    private void answer(final PlatBaseRequest request, final int result, final BaseResponse<?> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Reopened before the view check, so a request finishing after the view is gone
                // does not leave later requests blocked.
                mDoorClosed = false;
                // A null view means the page was torn down; skipping the callbacks keeps
                // subclasses away from missing views.
                if (getView() == null) {
                    return;
                }
                if (result == 0) {
                    // Gson returns null for an empty body, so success can arrive with a null
                    // response.
                    onSuccess(request.getReqType(), response);
                } else if (result == 1) {
                    onTimeout(request.getReqType(), request);
                } else {
                    onFailure(request.getReqType(), request);
                }
            }
        });
    }

    private static String post(String url, Map<String, String> params, int timeout) throws Exception {
        // Builds an application/x-www-form-urlencoded body in the map's iteration order. Request
        // params use a LinkedHashMap, so token comes first.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Only values are URL-encoded as UTF-8; keys go in unchanged, and a null value is sent
            // as the text "null". For example, {token="a b", page="1"} gives token=a+b&page=1.
            form.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The same limit, in milliseconds from cs_timeout_millis, applies to connecting and to
        // each read. Exceeding either throws SocketTimeoutException, which run maps to outcome 1.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        // Enabling output turns the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200, such as 201 or 404, becomes an exception and therefore
        // outcome 2.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. Decoding happens only after
            // all bytes arrive, so a multi-byte UTF-8 character split across buffers stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Does nothing by default; subclasses override it. requestType is the value the caller set
     * with setReqType.
     */
    public void onSuccess(int requestType, BaseResponse<?> baseResponse) {
    }

    public void onFailure(int requestType, PlatBaseRequest platBaseRequest) {
        Log.w("platform", "request " + requestType + " failed");
    }

    public void onTimeout(int requestType, PlatBaseRequest platBaseRequest) {
        Log.w("platform", "request " + requestType + " timed out");
    }
}
