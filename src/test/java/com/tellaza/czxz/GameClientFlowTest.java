/*
 * Drives a Robolectric GameClient from login through the game screen to exit. It finds views by
 * their shown text or hint, clicks them, and checks three outputs: the screen's texts, the SDK
 * calls kept in BCoreModuleManager's records, and the engine calls kept in
 * ShadowTencentJniCallback.calls. GameTestSupport clears that shared state before each test, so
 * every test starts from its own launch. loggedIn and inGame build on launch to reach the
 * logged-in login screen or the game screen. SDK answers that no click triggers are fed in
 * directly through BCoreModuleManager.answer, followed by idle where the test needs posted work to
 * run.
 */
package com.tellaza.czxz;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.DeviceUtil;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelHandler;
import com.tellaza.czxz.layout.CreateUI;
import com.tellaza.czxz.layout.GameUI;
import com.tellaza.czxz.layout.LoginUI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

/** The game client from login to exit, each through GameClient as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class GameClientFlowTest extends GameTestSupport {

    /**
     * The process-wide record list; resetProcessState empties it before each test, and some tests
     * empty it again mid-way so they can check that one step adds nothing.
     */
    private static List<String> records() {
        return BCoreModuleManager.getInstance().records;
    }

    private static String lastRecord(String call) {
        // Keeps the last match, so when a call was made twice the newest record wins; stays null
        // when the call never happened, which tests use to assert absence.
        String found = null;
        for (String record : records()) {
            // The space after the call name keeps "platform/login" from also matching a longer
            // name that begins the same way, such as a record starting "platform/loginX ".
            if (record.startsWith(call + " ")) {
                found = record;
            }
        }
        return found;
    }

    private static String clipboard(Context context) {
        // Expects something to have been copied: with no primary clip getPrimaryClip gives null
        // and the chain throws instead of returning.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static boolean handlerLogged(String text) {
        // Matches the text anywhere in a message logged under the GameReultHandler tag, not only
        // at its start.
        return logged("GameReultHandler", msg -> msg.contains(text));
    }

    private static GameClient loggedIn() {
        // Launching with permissions granted goes straight to LoginUI; click idles the looper, so
        // the login result has been handled when this returns.
        GameClient client = launch(true);
        click(content(client), "账号登录");
        return client;
    }

    /** Logged in, a role named 勇者 created on the server picked, and the game screen shown. */
    private static GameClient inGame() {
        GameClient client = loggedIn();
        // The server list opens as a separate window, so the choice is clicked in lastWindow
        // rather than in the content view.
        click(content(client), "区服S001");
        click(lastWindow(client), "区服S003");
        click(content(client), "进入游戏");
        // The name field is found by its hint, as it is empty before typing.
        find(content(client), "请输入角色名称").setText("勇者");
        click(content(client), "创建角色");
        return client;
    }

    @Test
    public void loginKeepsTokenShowsUserAndTellsTheEngine() throws Exception {
        GameClient client = loggedIn();
        // The account id the platform holds after login; the screen label, the copied JSON and the
        // engine callback are each compared against it.
        String userId = PlatformData.getInstance().getGameData().getAccountId();
        assertTrue(GameParamsHandler.getInstance().isLogin());
        String screen = allTexts(content(client));
        assertTrue(screen, screen.contains("当前用户：" + userId) && screen.contains("登录成功"));
        // After login the clipboard holds a JSON object with the user id and the device id.
        JSONObject clip = new JSONObject(clipboard(client));
        assertEquals(userId, clip.getString("userId"));
        assertEquals(DeviceUtil.getDeviceId(client), clip.getString("deviceId"));
        // Index 0 works because the calls list is emptied before launch, so the login callback is
        // the first engine call; the trailing space shows more arguments follow the user id.
        String call = ShadowTencentJniCallback.calls.get(0);
        assertTrue(call, call.startsWith("nativeLoginResultCallback " + userId + " "));
        assertFalse(client.isFinishing());
    }

    @Test
    public void loginFailureShowsTipAndLoginScreenWithoutAdEvent() {
        GameClient client = launch(true);
        // Emptied after launch so the start-up records (push registration, ad_open) do not hide
        // whether the failed login adds an ad event.
        records().clear();
        // Code 0 is the failing answer; the answer is not driven by a click, so idle runs what it
        // posts.
        BCoreModuleManager.getInstance().answer("platform", "login", 0, "refused", null);
        idle();
        assertTrue(content(client) instanceof LoginUI);
        String screen = allTexts(content(client));
        assertTrue(screen, screen.contains("登录失败，请重新登录") && screen.contains("当前用户：无"));
        assertFalse(GameParamsHandler.getInstance().isLogin());
        assertTrue(records().isEmpty());
    }

    @Test
    public void enterGameNeedsLoginThenARoleNamedOnThePickedServer() throws Exception {
        GameClient client = launch(true);
        // Before any login, entering only toasts and the screen stays where it was.
        click(content(client), "进入游戏");
        assertEquals("请先登录", toastText());

        click(content(client), "账号登录");
        click(content(client), "区服S001");
        click(lastWindow(client), "区服S003");
        // find throws when the text is absent, so this line alone asserts that the server label
        // now reads S003.
        find(content(client), "区服S003");
        click(content(client), "进入游戏");
        assertTrue(content(client) instanceof CreateUI);
        // An empty name is refused with a toast and CreateUI stays shown.
        find(content(client), "请输入角色名称").setText("");
        click(content(client), "创建角色");
        assertEquals("角色名称不能为空", toastText());
        assertTrue(content(client) instanceof CreateUI);

        find(content(client), "请输入角色名称").setText("勇者");
        click(content(client), "创建角色");
        assertTrue(content(client) instanceof GameUI);
        String role = lastRecord("platform/createRole");
        // The role goes out with the server picked in the list, S003, not the S001 the label
        // started with.
        assertTrue(role, role.contains("role_name=勇者") && role.contains("server_id=S003"));
        assertTrue(lastRecord("platform/enterGame").contains("role_name=勇者"));
    }

    @Test
    public void enterWithoutPickingSendsTheLabelledServerAndARebuiltScreenShowsThePick() {
        GameClient client = loggedIn();
        click(content(client), "进入游戏");
        find(content(client), "请输入角色名称").setText("勇者");
        click(content(client), "创建角色");
        // With no pick, the server on the label, S001, is what createRole carries.
        assertTrue(lastRecord("platform/createRole").contains("server_id=S001"));
        // A new LoginUI reads the static serverId on LoginUI, so a pick made through one screen
        // shows on every screen built after it; resetProcessState puts the first value back
        // between tests.
        LoginUI login = new LoginUI(client, null);
        click(login, "区服S001");
        click(lastWindow(client), "区服S004");
        find(new LoginUI(client, null), "区服S004");
    }

    @Test
    public void domainPickShowsAndReinitialisesTheSdk() {
        GameClient client = launch(true);
        click(content(client), "当前：sdk-cn.example.com，点击切换");
        // The domain list is a window; picking updates the label and triggers a BCore init line
        // carrying the new domain.
        click(lastWindow(client), "sdk-tw.example.com");
        find(content(client), "当前：sdk-tw.example.com，点击切换");
        assertTrue(logged("BCore", msg -> msg.startsWith("init ") && msg.contains("domain=sdk-tw.example.com")));
    }

    @Test
    public void domainListOfALaterScreenBelongsToThatScreen() {
        GameClient first = launch(true);
        click(content(first), "当前：sdk-cn.example.com，点击切换");
        click(lastWindow(first), "sdk-tw.example.com");
        // The second launch still shows sdk-cn, as the click below only finds that exact label.
        GameClient second = launch(true);
        click(content(second), "当前：sdk-cn.example.com，点击切换");
        // The list window of the second screen is attached with the second activity's token, not
        // the first one's.
        assertEquals(second.getActivityToken(), ((WindowManager.LayoutParams) lastWindow(second).getLayoutParams()).token);
    }

    @Test
    public void fixedPayKeepsOrderIdAndAnswersUnpaidThenOrderShowsAndCopies() throws Exception {
        GameClient client = inGame();
        GameUI game = (GameUI) content(client);
        // The pay button is read by reflection, as it has no text to find it by.
        click((View) getField(game, "payView"));
        click(lastWindow(client), "商品2");
        String pay = lastRecord("platform/pay");
        // The fixed product 商品2 sends price 6 with the product id "productId".
        assertTrue(pay, pay.contains("price=6") && pay.contains("productId=productId"));
        String orderId = GameParamsHandler.getInstance().getOrderId();
        assertTrue(orderId, orderId.startsWith("order"));
        // The payment is answered with code 0, which the handler logs as pay failed while the
        // order id stays kept.
        assertTrue(handlerLogged("pay failed: 0"));

        click(game, "检查订单号");
        // find asserts that the kept order id is shown on the game screen after checking.
        find(game, orderId);
        click(game, "复制订单号");
        JSONObject clip = new JSONObject(clipboard(client));
        assertEquals(orderId, clip.getString("orderId"));
        assertEquals(DeviceUtil.getDeviceId(client), clip.getString("deviceId"));
    }

    @Test
    public void customPayRefusesBadInputThenPaysAmountAndProduct() {
        GameClient client = inGame();
        click((View) getField(content(client), "payView"));
        // 商品6 opens a form window for a free amount and product id.
        click(lastWindow(client), "商品6");
        View form = lastWindow(client);
        // Checks run in order: empty amount, then a non-integer amount such as "1.5", then empty
        // product id; each refusal only toasts, so no pay record exists until all pass.
        click(form, "支  付");
        assertEquals("金额不能为空", toastText());
        find(form, "请输入金额").setText("1.5");
        click(form, "支  付");
        assertEquals("金额必须为数字", toastText());
        find(form, "请输入金额").setText("12");
        click(form, "支  付");
        assertEquals("商品id不能为空", toastText());
        assertNull(lastRecord("platform/pay"));
        find(form, "请输入商品ID").setText("p12");
        click(form, "支  付");
        String pay = lastRecord("platform/pay");
        assertTrue(pay, pay.contains("price=12") && pay.contains("productId=p12"));
    }

    @Test
    public void logoutReturnsToLoginAndARoleEntersStraightAway() {
        GameClient client = inGame();
        // Logout clears the login state and swaps back to LoginUI showing no user.
        click((View) getField(content(client), "logoutView"));
        assertTrue(content(client) instanceof LoginUI);
        assertFalse(GameParamsHandler.getInstance().isLogin());
        assertTrue(allTexts(content(client)).contains("当前用户：无"));

        click(content(client), "账号登录");
        click(content(client), "进入游戏");
        // The role created earlier in this test lets enter skip CreateUI and go straight to
        // GameUI.
        assertTrue(content(client) instanceof GameUI);
    }

    @Test
    public void logoutFailureToastsAndKeepsTheToken() {
        GameClient client = inGame();
        // A logout answer with code 0 only toasts logout_error; the token and the game screen
        // stay.
        BCoreModuleManager.getInstance().answer("platform", "logout", 0, "busy", null);
        assertEquals(client.getString(R.string.logout_error), toastText());
        assertTrue(GameParamsHandler.getInstance().isLogin());
        assertTrue(content(client) instanceof GameUI);
    }

    @Test
    public void settingButtonTogglesTheActionRow() {
        GameClient client = inGame();
        GameUI game = (GameUI) content(client);
        View row = getField(game, "mOtherList");
        // The action row starts visible; each click on the setting button flips it, GONE then
        // VISIBLE.
        click((View) getField(game, "setView"));
        assertEquals(View.GONE, row.getVisibility());
        click((View) getField(game, "setView"));
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void platformFeaturesReachTheSdk() {
        GameClient client = inGame();
        GameUI game = (GameUI) content(client);
        click((View) getField(game, "forumView"));
        click((View) getField(game, "userView"));
        click((View) getField(game, "serverView"));
        click(game, "显示悬浮窗");
        click(game, "隐藏悬浮窗");
        // Each feature button must leave a platform record under its own call name; a null from
        // lastRecord fails the named call.
        for (String call : new String[]{"forum", "userCenter", "customerService", "showFloat", "hideFloat"}) {
            assertTrue(call, lastRecord("platform/" + call) != null);
        }
    }

    @Test
    public void productsOfTheEngineReachItWithSplitPrices() {
        GameClient client = inGame();
        click(content(client), "获取商品信息");
        String last = ShadowTencentJniCallback.calls.get(ShadowTencentJniCallback.calls.size() - 1);
        // Products reach the engine as parallel lists in one call: numeric prices, ids, titles,
        // descriptions, currency codes and currency symbols, one entry per product in answer
        // order.
        assertEquals("nativeCheckProductPrice [0.99, 4.99] [com.tellaza.czxz.gem60, com.tellaza.czxz.gem300]"
                + " [60钻石, 300钻石] [60颗钻石, 300颗钻石] [USD, USD] [US$, US$]", last);
    }

    @Test
    public void productsFailureDigitlessAndLocalPrices() {
        inGame();
        // Emptied so the engine calls below come only from these answers.
        ShadowTencentJniCallback.calls.clear();
        // A failing products answer (code 0) sends nothing to the engine.
        BCoreModuleManager.getInstance().answer("platform", "getProductsInfo", 0, "unknown product", null);
        assertTrue(ShadowTencentJniCallback.calls.isEmpty());
        BCoreModuleManager.getInstance().answer("platform", "getProductsInfo", 1, "success",
                "[{\"productId\":\"p\",\"price\":\"免费\",\"price_currency_code\":\"CNY\",\"title\":\"t\",\"description\":\"d\"}]");
        // A price with no digits, 免费, becomes 0.0 and leaves the symbol null.
        assertEquals("nativeCheckProductPrice [0.0] [p] [t] [d] [CNY] [null]", ShadowTencentJniCallback.calls.get(0));
        BCoreModuleManager.getInstance().answer("platform", "getProductsInfo", 1, "success", "["
                + "{\"productId\":\"a\",\"price\":\"1,99\u00a0€\",\"price_currency_code\":\"EUR\",\"title\":\"t\",\"description\":\"d\"},"
                + "{\"productId\":\"b\",\"price\":\"1.299,00 €\",\"price_currency_code\":\"EUR\",\"title\":\"t\",\"description\":\"d\"},"
                + "{\"productId\":\"c\",\"price\":\"NT$ 1,299\",\"price_currency_code\":\"TWD\",\"title\":\"t\",\"description\":\"d\"}]");
        // Worked cases: "1,99 €" reads the comma as decimal point giving 1.99; "1.299,00 €" reads
        // dot as thousands and comma as decimals giving 1299.0; "NT$ 1,299" reads the comma as
        // thousands giving 1299.0; the symbols € and NT$ come from the price text.
        String local = ShadowTencentJniCallback.calls.get(1);
        assertTrue(local, local.startsWith("nativeCheckProductPrice [1.99, 1299.0, 1299.0] [a, b, c]") && local.endsWith("[€, €, NT$]"));
    }

    @Test
    public void bindPhoneAlertClientIpAndShareReachTheirHandlers() {
        GameClient client = inGame();
        click(content(client), "绑定手机");
        click(content(client), "获取客户端IP");
        click(content(client), "分享");
        click(content(client), "弹框");
        // The alert button opens an AlertDialog with the message 这是一个弹框; pressing its positive
        // button answers the alert call.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("这是一个弹框", ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(lastRecord("platform/bindPhone") != null);
        // The client IP answer arrives as success with a JSON object holding an "ip" key.
        assertTrue(handlerLogged("访问成功，msg=success, {\"ip\":"));
        // The alert result data is the positive button's label, 确认.
        assertTrue(handlerLogged("funcName：alert\nresult：{\"code\":1,\"msg\":\"success\",\"data\":\"确认\"}"));
        // The share result reaches the engine with 1.
        assertTrue(ShadowTencentJniCallback.calls.contains("nativeSharedResult 1"));
    }

    @Test
    public void backAsksToExitAndCancelKeepsTheGame() {
        GameClient client = launch(true);
        client.onBackPressed();
        idle();
        // Back opens an exit dialog; its negative button cancels.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling is reported as an exit failure with code 0 and the game keeps running.
        assertTrue(handlerLogged("exit failed: 0, exit cancelled"));
        assertFalse(client.isFinishing());
    }

    @Test
    public void sdkTracksLoginWithTheRoleUnlessForeign() {
        GameClient client = inGame();
        click((View) getField(content(client), "logoutView"));
        click(content(client), "账号登录");
        // Logging in again tracks ad_login with the name and server of the role created earlier,
        // S003.
        String login = lastRecord("advert/track");
        assertTrue(login, login.contains("event_id=ad_login") && login.contains("roleName=勇者") && login.contains("serverId=S003"));

        Map<String, String> params = new HashMap<String, String>();
        params.put("isForeign", "true");
        // Initialising again with isForeign "true" turns off that tracking: the login answer with
        // code 1 below adds no record.
        MelleRelHandler.getInstance().init(client, params, GameReultHandler.getMelleRelListener(client));
        records().clear();
        BCoreModuleManager.getInstance().answer("platform", "login", 1, "ok", null);
        assertTrue(records().isEmpty());
    }

    @Test
    public void invokeWithEmptyModuleNameIsDropped() {
        launch(true);
        records().clear();
        // An empty module name gives null and records no call.
        assertNull(MelleRel.invoke("", "login", null));
        assertTrue(records().isEmpty());
    }
}
