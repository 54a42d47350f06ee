/*
 * Covers GameClient's start: permissions granted or refused, SDK init failure with its restart
 * window, and lifecycle calls passed to the SDK. Every test launches through GameTestSupport and
 * reads dialogs, windows, records and BCore logs.
 */
package com.tellaza.czxz;

import android.content.pm.PackageManager;
import android.view.View;

import com.elvano.bcore.base.BCoreModuleManager;
import com.tellaza.czxz.layout.InitUI;
import com.tellaza.czxz.layout.LoginUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and lifecycle, from GameClient's start. */
@RunWith(RobolectricTestRunner.class)
public class GameClientStartTest extends GameTestSupport {

    @Test
    public void grantedPermissionsLeadToTheLoginScreen() {
        GameClient client = launch(true);
        assertTrue(content(client) instanceof LoginUI);
        List<String> records = BCoreModuleManager.getInstance().records;
        // With permissions granted the first four records come in this order: push registration,
        // the ad_open track, AppInstalls, then the SDK's own ad_open.
        assertTrue(records.toString(), records.get(0).startsWith("push/registerPush"));
        assertTrue(records.get(1).startsWith("advert/track") && records.get(1).contains("event_id=ad_open"));
        assertTrue(records.get(2).contains("event_id=AppInstalls"));
        // the SDK's own ad event follows the game's listener
        assertTrue(records.get(3).contains("mellerelAdKey=mellerel") && records.get(3).contains("ad_open"));
        assertTrue(allTexts(content(client)).contains("当前用户：无"));
    }

    @Test
    public void refusedPermissionsAskAgainThenCancelEndsTheGame() {
        GameClient client = launch(false);
        // Refused permissions keep InitUI with 初始化中 while the rationale dialog asks.
        assertTrue(content(client) instanceof InitUI);
        assertTrue(allTexts(content(client)).contains("初始化中"));
        assertTrue(allTexts(dialogView()).contains(client.getString(R.string.permissionContent)));
        click(dialogView(), client.getString(R.string.BtConfirm));
        String[] asked = shadowOf(client).getLastRequestedPermission().requestedPermissions;
        // Confirming requests the same two permissions that launch grants.
        assertEquals(2, asked.length);

        // Request code 100, with the first permission denied and the second granted.
        client.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();
        // asked again: the system no longer prompts, so the settings dialog shows
        assertTrue(allTexts(dialogView()).contains(client.getString(R.string.permissionContent2)));
        // Nothing reaches the SDK while permissions stay refused.
        assertTrue(BCoreModuleManager.getInstance().records.isEmpty());
        assertTrue(logged("onRequestPermissionsResult 100"));

        click(dialogView(), client.getString(R.string.BtCancel));
        assertTrue(client.isFinishing());
    }

    @Test
    public void rationaleCancelEndsTheGame() {
        GameClient client = launch(false);
        // Cancelling the first rationale already ends the game.
        click(dialogView(), client.getString(R.string.BtCancel));
        assertTrue(client.isFinishing());
    }

    @Test
    public void initFailureShowsRestartDialogAndTip() {
        GameClient client = launch(false);
        // An init answer with code -1 is fed straight to the listener, so idle runs what it posts.
        GameReultHandler.getMelleRelListener(client).onMelleRel("platform", "init", "{\"code\":-1,\"msg\":\"network\"}");
        idle();
        assertTrue(allTexts(content(client)).contains("初始化失败，请重启游戏"));
        View restart = lastWindow(client);
        // A text size above zero shows the restart message is laid out as a sized text view.
        assertTrue(find(restart, "初始化失败，点击确认重新初始化").getTextSize() > 0);
        // confirming initialises the SDK again, which succeeds this time
        click(restart, "确认");
        assertTrue(content(client) instanceof LoginUI);
    }

    @Test
    public void eachRestartDialogIsClosedByItsOwnButton() {
        GameClient client = launch(false);
        // Two failures stack two restart windows; the earlier one is second from the end of the
        // window list.
        for (int i = 0; i < 2; i++) {
            GameReultHandler.getMelleRelListener(client).onMelleRel("platform", "init", "{\"code\":-1,\"msg\":\"network\"}");
            idle();
        }
        View first = windows(client).get(windows(client).size() - 2);
        View second = lastWindow(client);
        // Confirming the earlier window removes only that window, and the later one stays.
        click(first, "确认");
        assertFalse(windows(client).contains(first));
        assertTrue(windows(client).contains(second));
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        GameClient client = launch(true);
        ShadowLog.clear();
        // Building and pausing a second GameClient logs resetActivity and onPause under BCore;
        // ShadowLog.clear before it keeps older logs out.
        Robolectric.buildActivity(GameClient.class).setup().pause();
        assertTrue(logged("resetActivity"));
        assertTrue(logged("onPause"));
    }

    /**
     * Narrows the inherited logged to the BCore tag with a prefix match.
     */
    private static boolean logged(String message) {
        return logged("BCore", msg -> msg.startsWith(message));
    }
}
