/*
 * Launches GameClient with Robolectric, runs its main looper in bounded steps, and reads what it
 * shows: the content view, windows added through the activity's WindowManager, the latest dialog
 * and toast, and tagged logs. Views are found by exact visible text or hint. A click goes to the
 * nearest parent with a listener, then idles, so the work a click posts has run by the time it
 * returns. Before each test resetProcessState restores the statics and singletons that outlive an
 * activity, so one test's login, server pick, order or records never reach the next.
 */
package com.tellaza.czxz;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvano.bcore.base.BCoreModuleManager;
import com.tellaza.czxz.layout.LoginUI;
import com.tellaza.czxz.utils.LoadingUtil;
import com.tellaza.czxz.utils.ToastUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/** Starts GameClient as Android would and reads what it shows; resets the process-wide state. */
public abstract class GameTestSupport {

    /** The server LoginUI starts with, read before any test picks one. */
    private static Object firstServerId;

    @Before
    public void resetProcessState() {
        // Read once, in the first test of the run, before any test has picked a server; every
        // later test restores this first value.
        if (firstServerId == null) {
            firstServerId = getStaticField(LoginUI.class, "serverId");
        }
        setStaticField(LoginUI.class, "serverId", firstServerId);
        // Clearing the PermissionsUtils instance and showSystemSetting makes the next launch ask
        // from scratch instead of going straight to the settings dialog left by a refused test.
        setStaticField(PermissionsUtils.class, "permissionsUtils", null);
        PermissionsUtils.showSystemSetting = false;
        // Toast and loading-dialog statics are cleared so none from an earlier activity is reused.
        setStaticField(ToastUtils.class, "mToast", null);
        setStaticField(LoadingUtil.class, "mDialog", null);
        GameParamsHandler params = GameParamsHandler.getInstance();
        // Token, order id and role id are cleared, so isLogin starts false and entering the game
        // leads to CreateUI until a role is created.
        params.setAccessToken(null);
        params.setOrderId(null);
        setField(params, "mRoleId", null);
        BCoreModuleManager.getInstance().records.clear();
        ShadowTencentJniCallback.calls.clear();
    }

    static GameClient launch(boolean granted) {
        if (granted) {
            Application app = RuntimeEnvironment.getApplication();
            // Granting before setup lets start-up skip the rationale dialog and reach LoginUI.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup runs create, start and resume; idle then runs what start-up posted.
        GameClient client = Robolectric.buildActivity(GameClient.class).setup().get();
        idle();
        return client;
    }

    /** The screen GameClient shows. */
    static View content(GameClient client) {
        // The first child of android.R.id.content is the view the activity set as its content.
        return ((ViewGroup) client.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs what is due on the main looper; bounded, as LoadingLayout's endless spinner posts frame after frame. */
    static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 tasks, so a view that keeps posting frames cannot hang the test; the loop
        // also stops as soon as the looper is idle.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** The views that the activity's window manager holds: DialogUtil, ListUtil, PayUtil and the like. */
    static List<View> windows(Context activity) {
        // The window manager's views in the order they were added, so the last one is the newest
        // window.
        ShadowWindowManagerImpl manager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return manager.getViews();
    }

    static View lastWindow(Context activity) {
        List<View> views = windows(activity);
        return views.get(views.size() - 1);
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decor view of the latest Dialog holds its whole content, buttons included.
        return dialog.getWindow().getDecorView();
    }

    /** Whether a message logged under the tag matches. */
    static boolean logged(String tag, Predicate<String> message) {
        // Stops at the first matching message; with no log under the tag it returns false.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.test(item.msg)) {
                return true;
            }
        }
        return false;
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts, null);
        return texts;
    }

    static String allTexts(View view) {
        return String.join("\n", texts(view));
    }

    /** The shown text view whose text, or else hint, is exactly the given text. */
    static TextView find(View root, String text) {
        List<View> found = new ArrayList<View>();
        // Gathers visible text views depth first, so the first match in tree order wins.
        collect(root, new ArrayList<String>(), found);
        for (View view : found) {
            TextView textView = (TextView) view;
            // The text is tried first, then the hint, which matters for empty fields found by
            // their hint.
            if (text.equals(textView.getText().toString()) || text.equals(String.valueOf(textView.getHint()))) {
                return textView;
            }
        }
        // The failure lists the visible texts under root, to show what was there instead.
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    /** Clicks the view with that text, or the nearest of its parents that takes clicks. */
    static void click(View root, String text) {
        click(find(root, text));
    }

    static void click(View view) {
        // Climbs to the nearest parent with a click listener; if none has one it stops at the top
        // view and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden text is neither
        // listed nor found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            // views is null when only texts are wanted.
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
