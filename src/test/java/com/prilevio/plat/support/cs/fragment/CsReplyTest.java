/*
 * Drives the reply-list fragments CsReplyNewFragment and CsReplyOldFragment inside a
 * FragmentActivity built by the helper host, with HTTP answered by CsServer or, in the last test,
 * by a local HttpServer on the port of R.string.cs_server_url. Rows reach the paging ListView a
 * page at a time as the last row is selected. A row opens a thread view whose children are the
 * player's and support's replies, and the reask and grading dialogs post back and update that
 * view. Since answers arrive on other threads, the tests block in await until a condition holds
 * before reading counts, texts, toasts or titles. @After stops whichever server a test started.
 */
package com.prilevio.plat.support.cs.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.efuntw.platform.R;
import com.prilevio.plat.server.CsServer;
import com.prilevio.plat.support.widget.RatingBarView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static com.prilevio.plat.server.CsExample.await;
import static com.prilevio.plat.server.CsExample.host;
import static com.prilevio.plat.server.CsExample.openThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service library from the reply lists in a host, against the customer-service server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CsReplyTest {

    /**
     * Set by showList and stopped after the test.
     */
    private CsServer server;
    /**
     * Set only by startFlakyServer; it binds the port CsServer would use, and the test that starts
     * it never calls showList, so the two don't run together.
     */
    private HttpServer flaky;

    @After
    public void stopServers() {
        if (server != null) {
            server.stop();
        }
        if (flaky != null) {
            flaky.stop(0);
        }
    }

    /**
     * Starts CsServer before hosting the fragment so the first page request finds it, then waits
     * until firstPage rows are shown; every caller passes 10.
     */
    private FragmentActivity showList(Fragment list, int firstPage) throws Exception {
        server = CsServer.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = host(list);
        ListView rows = activity.findViewById(R.id.paging_listview);
        await(() -> rows.getCount() == firstPage);
        return activity;
    }

    private static void scrollToEnd(ListView rows) {
        // Selecting the last row is how these tests make the list ask for its next page.
        rows.setSelection(rows.getCount() - 1);
    }

    @Test
    public void newListLoadsPageByPageUntilTheLast() throws Exception {
        FragmentActivity activity = showList(new CsReplyNewFragment(), 10);
        ListView rows = activity.findViewById(R.id.paging_listview);
        assertEquals("新回复", activity.getTitle().toString());
        assertEquals("充值未到账", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        scrollToEnd(rows);
        await(() -> rows.getCount() == 12);
        assertEquals("充值金额显示不对", ((TextView) rows.getAdapter().getView(11, null, rows)).getText().toString());
        // The second page brought 2 rows (10 + 2 = 12); selecting the end again and draining the
        // main looper must leave 12, so no page past the last is asked for.
        scrollToEnd(rows);
        // A fixed pause rather than await, because the expected result is that nothing changes.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(12, rows.getCount());
    }

    @Test
    public void oldListLoadsItsOwnQuestions() throws Exception {
        FragmentActivity activity = showList(new CsReplyOldFragment(), 10);
        ListView rows = activity.findViewById(R.id.paging_listview);
        scrollToEnd(rows);
        // The old list's second page adds 1 row, giving 10 + 1 = 11.
        await(() -> rows.getCount() == 11);
        assertEquals("历史回复", activity.getTitle().toString());
        assertEquals("体力恢复太慢", ((TextView) rows.getAdapter().getView(10, null, rows)).getText().toString());
    }

    @Test
    public void rowOpensItsThreadWithSupportAndPlayerRows() throws Exception {
        FragmentActivity activity = showList(new CsReplyNewFragment(), 10);
        ViewGroup thread = openThread(activity, 0);
        assertEquals("回复详情", activity.getTitle().toString());
        // In row 0's thread the player's reply comes first and support's second; only support's
        // carries a rating bar, and each side shows its own default icon resource.
        View player = thread.getChildAt(0);
        View support = thread.getChildAt(1);
        assertTrue(player.findViewById(R.id.cs_reply_ratingbar) == null);
        assertEquals(R.drawable.efun_pd_default_round_user_girl_icon,
                shadowOf(((ImageView) player.findViewById(R.id.cs_reply_detail_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.efun_pd_default_round_cs_icon,
                shadowOf(((ImageView) support.findViewById(R.id.cs_reply_detail_icon)).getDrawable()).getCreatedFromResId());
        CharSequence reply = ((TextView) support.findViewById(R.id.cs_reply_detail_content)).getText();
        // The support text must hold its link as a URLSpan rather than plain text.
        URLSpan[] links = ((Spanned) reply).getSpans(0, reply.length(), URLSpan.class);
        assertEquals("https://example.com/help", links[0].getURL());
        assertTrue(((TextView) support.findViewById(R.id.reply_time)).getText().toString().matches("2025-12-01 \\d\\d:00"));
        // back returns to the list
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(activity.findViewById(R.id.paging_listview) != null);
    }

    @Test
    public void replyWithAnEmptyOrMissingRoleIsShownAsThePlayers() throws Exception {
        ViewGroup thread = openThread(showList(new CsReplyNewFragment(), 10), 1);
        // Row 1's thread: neither reply has a rating bar, so the second, whose role is empty or
        // missing, is drawn like the player's.
        for (int i = 0; i < 2; i++) {
            assertTrue(thread.getChildAt(i).findViewById(R.id.cs_reply_ratingbar) == null);
        }
        assertEquals("换了网络也一样", ((TextView) thread.getChildAt(1).findViewById(R.id.cs_reply_detail_content)).getText().toString());
    }

    /**
     * Opens the reask dialog from the thread's button, types the text and confirms; the dialog is
     * found as the latest one ShadowDialog saw.
     */
    private static void reask(FragmentActivity activity, String text) {
        activity.findViewById(R.id.cs_reply_reask_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(text);
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void reaskIsAppendedAndABlankOneSendsNothing() throws Exception {
        FragmentActivity activity = showList(new CsReplyNewFragment(), 10);
        ViewGroup thread = openThread(activity, 0);
        // A blank question must send nothing: after a pause and an idle main looper, the thread
        // still has only its 2 replies.
        reask(activity, "");
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, thread.getChildCount());
        reask(activity, "还是没有到账");
        // A real question is appended as a third child once the server accepts it.
        await(() -> thread.getChildCount() == 3);
        assertEquals("还是没有到账", ((TextView) thread.getChildAt(2).findViewById(R.id.cs_reply_detail_content)).getText().toString());
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportReplyIsGradedAndShownGrey() throws Exception {
        FragmentActivity activity = showList(new CsReplyNewFragment(), 10);
        RatingBarView rowBar = openThread(activity, 0).getChildAt(1).findViewById(R.id.cs_reply_ratingbar);
        assertEquals(5, rowBar.getChildCount());
        // Tapping the row's bar opens the grade dialog; there the child at index 3 is tapped and
        // the dialog is confirmed, which must close it.
        rowBar.getChildAt(0).performClick();
        Dialog grade = ShadowDialog.getLatestDialog();
        ViewGroup stars = grade.findViewById(R.id.ratingbar_grade_question);
        stars.getChildAt(3).performClick();
        grade.findViewById(R.id.txt_grade_question).performClick();
        assertFalse(grade.isShowing());
        // Once the grade is accepted the row's bar is rebuilt with 4 children and no longer takes
        // clicks.
        await(() -> rowBar.getChildCount() == 4);
        assertFalse(rowBar.getChildAt(0).hasOnClickListeners());
        assertEquals("评分成功", ShadowToast.getTextOfLatestToast());

        // the server kept the score: the thread opened again shows it grey
        activity.getSupportFragmentManager().popBackStackImmediate();
        ListView rows = activity.findViewById(R.id.paging_listview);
        // Going back reloads the list; waiting for its 10 rows makes sure row 0 exists before the
        // thread is opened again.
        await(() -> rows.getCount() == 10);
        RatingBarView again = openThread(activity, 0).getChildAt(1).findViewById(R.id.cs_reply_ratingbar);
        assertEquals(4, again.getChildCount());
    }

    /** A server that gives page 0 of 2, then fails, then answers too late, then gives page 1. */
    private void startFlakyServer(AtomicInteger calls) throws Exception {
        // Binds to the port of the configured server URL, so the app reaches this server without
        // any change to its settings.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cs_server_url)).getPort();
        flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        flaky.setExecutor(Executors.newCachedThreadPool());
        flaky.createContext("/", exchange -> {
            // The call number drives the script: call 1 answers, call 2 returns status 500, call 3
            // sleeps 1000 ms past cs_timeout_millis before answering, and call 4 answers.
            int call = calls.incrementAndGet();
            if (call == 3) {
                try {
                    Thread.sleep(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.cs_timeout_millis) + 1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep ends the handler without sending any response.
                    return;
                }
            }
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                // Items get ids q<call><i>, for example q40 to q49 on call 4, so pages from
                // different calls never share an id.
                list.append(i == 0 ? "" : ",").append("{\"tgppid\":\"q").append(call).append(i).append("\",\"question\":\"q\"}");
            }
            // totalPage 2 keeps the list asking for more after the first page; the same body is
            // sent with the 500 status.
            byte[] body = ("{\"data\":{\"code\":\"1000\",\"totalPage\":2,\"list\":[" + list + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(call == 2 ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        flaky.start();
    }

    @Test
    public void failureAndTimeoutCompletePagingSoThePageIsAskedAgain() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        startFlakyServer(calls);
        FragmentActivity activity = host(new CsReplyNewFragment());
        ListView rows = activity.findViewById(R.id.paging_listview);
        await(() -> rows.getCount() == 10);
        scrollToEnd(rows);
        // Selecting the end triggers call 2, which fails with status 500.
        await(() -> calls.get() == 2);
        Thread.sleep(300);
        // After the failure, selecting the end again and relaying out must ask for the same page
        // again, which is call 3.
        scrollToEnd(rows);
        rows.requestLayout();
        await(() -> calls.get() == 3);
        // Sleeps past the client timeout so call 3 is given up; idling the main looper lets the
        // list handle that.
        Thread.sleep(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.cs_timeout_millis) + 300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.requestLayout();
        await(() -> rows.getCount() == 20);
        // 20 rows come from call 4, and exactly 4 calls means the page was asked for once more
        // after the timeout and not again.
        assertEquals(4, calls.get());
    }
}
