// Example: does the host's part for the customer-service library: a FragmentActivity shows
// CsReplyNewFragment with the server stand-in running and a signed-in user set, then opens the
// first question's thread and prints what shows.
// Run: mvn -q test -Dtest=CsExample -Dsurefire.failIfNoSpecifiedTests=false
package com.prilevio.plat.server;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.efuntw.platform.R;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.plat.bean.UserData;
import com.prilevio.plat.bean.UserInfo;
import com.prilevio.plat.support.cs.fragment.CsReplyNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CsExample {

    /** A signed-in player and a FragmentActivity showing the fragment in its one container. */
    public static FragmentActivity host(Fragment fragment) {
        PlatDataManager.getInstanse().setUserData(new UserData("token-1", new UserInfo("", "0")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        return activity;
    }

    /** Runs the main looper until the condition holds, as answers come from other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in time");
        }
    }

    /** Taps the list's question at row and waits for its thread, two rows, in the list's place. */
    public static ViewGroup openThread(FragmentActivity activity, int row) throws InterruptedException {
        ListView rows = (ListView) activity.findViewById(R.id.paging_listview);
        rows.getAdapter().getView(row, null, rows).performClick();
        await(() -> activity.findViewById(R.id.container) != null
                && ((ViewGroup) activity.findViewById(R.id.container)).getChildCount() == 2);
        return (ViewGroup) activity.findViewById(R.id.container);
    }

    @Test
    public void run() throws Exception {
        CsServer server = CsServer.start(RuntimeEnvironment.getApplication());
        try {
            FragmentActivity activity = host(new CsReplyNewFragment());
            final ListView list = (ListView) activity.findViewById(R.id.paging_listview);
            await(() -> list.getCount() == 10);
            list.setSelection(9);
            await(() -> list.getCount() == 12);
            System.out.println(activity.getTitle() + ": " + list.getCount() + " questions");
            ViewGroup thread = openThread(activity, 0);
            System.out.println(activity.getTitle());
            for (int i = 0; i < thread.getChildCount(); i++) {
                TextView content = (TextView) thread.getChildAt(i).findViewById(R.id.cs_reply_detail_content);
                TextView time = (TextView) thread.getChildAt(i).findViewById(R.id.reply_time);
                System.out.println("  " + content.getText() + " (" + time.getText() + ")");
            }
        } finally {
            server.stop();
        }
    }
}
