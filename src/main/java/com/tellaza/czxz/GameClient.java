/*
 * Drives a game's screens around the MelleRel SDK. It shows an init screen, asks for phone-state
 * and storage permissions, and initialises the SDK with the current domain; the SDK's results come
 * back through the listener built by GameReultHandler with this activity. From there it shows
 * login, role creation when needed, and a game panel whose buttons become MelleRel.invoke calls by
 * module and function name. Lifecycle, intent, activity-result, permission, state-saving and
 * configuration events are forwarded to MelleRelHandler. Product data is written into parallel
 * arrays index by index and then handed to native code.
 */
package com.tellaza.czxz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import android.text.TextUtils;
import android.view.View;

import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelHandler;
import com.tellaza.czxz.extend.GameExtendInterface;
import com.tellaza.czxz.extend.InitExtendInterface;
import com.tellaza.czxz.extend.LoginExtendInterface;
import com.tellaza.czxz.layout.CreateUI;
import com.tellaza.czxz.layout.GameUI;
import com.tellaza.czxz.layout.InitUI;
import com.tellaza.czxz.layout.LoginUI;
import com.tellaza.czxz.utils.DialogUtil;
import com.tellaza.czxz.utils.ListUtil;
import com.tellaza.czxz.utils.LoadingUtil;
import com.tellaza.czxz.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏入口：初始化界面 -> 权限 -> 超级SDK初始化 -> 登录界面
 */
public class GameClient extends Activity {

    /**
     * Latest instance, set in onCreate; the static IGamaLogin works on it.
     */
    public static GameClient sGameClient;

    /**
     * The SDK is initialised only after the permission helper reports these as passed.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set once the first GameClient of the process is created; a later one hands itself to the
     * SDK through resetActivity.
     */
    private static boolean sCreated;

    /**
     * Becomes true only in passPermissons, which also starts initSDK.
     */
    private boolean mPermissionsPassed;

    private InitUI mInitUI;
    private LoginUI mLoginUI;
    private GameUI mGameUI;

    // 当前域名、区服与角色
    private String mDomain;
    private String mServerId;
    /**
     * Filled only on the create-role path, then sent by enterGame.
     */
    private Map<String, String> mRoleParams;

    // 商品信息
    private float[] mPriceNum;
    /**
     * Parallel arrays: index i of each describes the same product. InitArray sizes them, the Set
     * methods fill them, and TransProductInfo hands them to native code.
     */
    private String[] mProductId, mProductTitle, mProductDes, mProductCurrency, mCoinFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sGameClient = this;
        // A later instance in the same process hands itself to the SDK in place of the earlier
        // one.
        if (sCreated) {
            MelleRelHandler.getInstance().resetActivity(this);
        }
        sCreated = true;
        // Starts with the first entry of the domains array; the login screen can switch it.
        mDomain = getResources().getStringArray(R.array.domains)[0];

        mInitUI = new InitUI(this);
        setContentView(mInitUI);
        InitExtendInterface.init(this);

        PermissionsUtils.getInstance().showRationale(this, PERMISSIONS, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                mPermissionsPassed = true;
                initSDK();
            }

            @Override
            public void forbitPermissons() {
                // On denial, the permission check runs again instead of moving on.
                PermissionsUtils.getInstance().recheckPermissionResult();
            }

            @Override
            public void endGame() {
                finish();
            }
        });
    }

    /**
     * 初始化超级SDK
     */
    private void initSDK() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("domain", mDomain);
        // Also runs on retry and after a domain change, each time with the current mDomain.
        MelleRelHandler.getInstance().init(this, params, GameReultHandler.getMelleRelListener(this));
    }

    /**
     * 登录界面：登录、进入游戏、切换域名
     */
    private final LoginUI.LoginUICallBack mLoginCallBack = new LoginUI.LoginUICallBack() {
        @Override
        public void onResult(int position, String result) {
            if (position == LoginUI.LOGIN_ACCOUNT) {
                LoginExtendInterface.enterLogin(GameClient.this);
                LoginExtendInterface.login();
                // This overlay stays until SDKLoginSuccessEvent or SDKLoginErrorEvent dismisses
                // it.
                LoadingUtil.show(GameClient.this, "登录中...");
                MelleRel.invoke("platform", "login", null);
            } else if (position == LoginUI.ENTER_GAME) {
                // Stored before the login check, so a later role creation uses the last chosen
                // server even if this tap was rejected.
                mServerId = result;
                if (!GameParamsHandler.getInstance().isLogin()) {
                    ToastUtils.show(GameClient.this, "请先登录");
                    return;
                }
                GameExtendInterface.enterGame();
                // Without a role, the create-role screen comes first and calls enterGame once a
                // role is made.
                if (GameParamsHandler.getInstance().hasRole()) {
                    enterGame();
                } else {
                    setContentView(new CreateUI(GameClient.this, mCreateCallBack));
                }
            } else if (position == LoginUI.CHANGE_DOMAIN) {
                ListUtil.show(GameClient.this, "切换域名", Arrays.asList(getResources().getStringArray(R.array.domains)),
                        new ListUtil.onItemsListener() {
                            @Override
                            public void onClick(String domain) {
                                mDomain = domain;
                                mLoginUI.setDomain(domain);
                                // The SDK is re-initialised with the newly chosen domain.
                                initSDK();
                            }
                        });
            }
        }
    };

    /**
     * 创建角色
     */
    private final CreateUI.CreateUICallBack mCreateCallBack = new CreateUI.CreateUICallBack() {
        @Override
        public void onResult(String name) {
            // TextUtils.isEmpty rejects null and empty names; a name made only of spaces passes.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(GameClient.this, "角色名称不能为空");
                return;
            }
            // The name and server id are added to the map from GameParamsHandler. The map is kept
            // in mRoleParams so enterGame reports the same data.
            mRoleParams = GameParamsHandler.getInstance().getRoleParams();
            mRoleParams.put("role_name", name);
            mRoleParams.put("server_id", mServerId);
            MelleRel.invoke("platform", "createRole", mRoleParams);
            enterGame();
        }
    };

    /**
     * 进入游戏：上报角色，显示游戏主面板
     */
    private void enterGame() {
        // Reports the role before building the panel; each extension button below then sends one
        // fixed invoke per tap.
        MelleRel.invoke("platform", "enterGame", mRoleParams);
        mGameUI = new GameUI(this, mGameCallBack);
        mGameUI.addExtTitle(this, "扩展功能");
        mGameUI.addExtBtn(this, "获取商品信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<String, Object>();
                // The native product ids are joined with commas; for example, ids a and b give
                // "a,b".
                params.put("productIds", TextUtils.join(",", TencentJniCallback.nativeGetProductIdArray()));
                MelleRel.invoke("platform", "getProductsInfo", params);
            }
        });
        addInvokeButton("绑定手机", "platform", "bindPhone", null);
        Map<String, Object> alert = new HashMap<String, Object>();
        alert.put("title", "提示");
        alert.put("message", "这是一个弹框");
        addInvokeButton("弹框", "tools", "alert", alert);
        addInvokeButton("获取客户端IP", "tools", "getClientIPInfo", null);
        Map<String, Object> share = new HashMap<String, Object>();
        share.put("title", getString(R.string.app_name));
        share.put("text", "一起来玩吧");
        addInvokeButton("分享", "mobsharesdk", "mobShare", share);
        setContentView(mGameUI);
        GameExtendInterface.gameUI(this);
    }

    /**
     * The params map is captured once, so every tap sends the same map, or null.
     */
    private void addInvokeButton(String text, final String module, final String function, final Map<String, Object> params) {
        mGameUI.addExtBtn(this, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MelleRel.invoke(module, function, params);
            }
        });
    }

    /**
     * 游戏主面板
     */
    private final GameUI.GameUICallBack mGameCallBack = new GameUI.GameUICallBack() {
        @Override
        public void onResult(int position, int result) {
            // Only CHECK_ORDER and COPY_ORDER use this value.
            String orderId = GameParamsHandler.getInstance().getOrderId();
            switch (position) {
                case GameUI.PAY:
                    Map<String, String> params = GameParamsHandler.getInstance().getPayParams();
                    // result is the chosen price; for example, 6 is sent as the string "6".
                    params.put("price", "" + result);
                    MelleRel.invoke("platform", "pay", params);
                    break;
                case GameUI.LOGOUT:
                    LoginExtendInterface.logout();
                    MelleRel.invoke("platform", "logout", null);
                    break;
                case GameUI.FORUM:
                    MelleRel.invoke("platform", "forum", null);
                    break;
                case GameUI.USER:
                    MelleRel.invoke("platform", "userCenter", null);
                    break;
                case GameUI.SERVER:
                    MelleRel.invoke("platform", "customerService", null);
                    break;
                case GameUI.SHOW_FLOAT:
                    MelleRel.invoke("platform", "showFloat", null);
                    break;
                case GameUI.HIDE_FLOAT:
                    MelleRel.invoke("platform", "hideFloat", null);
                    break;
                case GameUI.CHECK_ORDER:
                    mGameUI.setExt(orderId);
                    break;
                case GameUI.COPY_ORDER:
                    GameExtendInterface.getOrderIdSuccess(GameClient.this, orderId);
                    break;
            }
        }

        @Override
        public void onResult(int amount, String productId) {
            // This overload handles a product purchase; the pay params are built from the amount
            // and product id.
            MelleRel.invoke("platform", "pay", GameParamsHandler.getInstance().getPayParams(amount, productId));
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the activity here; it only asks the platform
        // to exit.
        MelleRel.invoke("platform", "exit", null);
    }

    // 以下由 GameReultHandler 回调
    public void IGamaSDKInitSuccess() {
        InitExtendInterface.initResult();
        // Created once and reused, so a later init success, such as after a domain change, shows
        // the same login screen.
        if (mLoginUI == null) {
            mLoginUI = new LoginUI(this, mLoginCallBack);
        }
        mLoginUI.setDomain(mDomain);
        setContentView(mLoginUI);
        LoginExtendInterface.loginUI();
    }

    public void IGamaSDKInitError() {
        // The init screen stays in place with an error tip.
        mInitUI.setTipContent("初始化失败，请重启游戏");
    }

    public void RestartGame() {
        // The confirm button runs initSDK again.
        DialogUtil.show(this, "提示", "初始化失败，点击确认重新初始化", new DialogUtil.onDefineListener() {
            @Override
            public void onClick() {
                initSDK();
            }
        });
    }

    public void SDKLoginSuccessEvent() {
        // Dismisses the loading overlay shown when login started.
        LoadingUtil.dissmiss();
        mLoginUI.setTipContent("登录成功");
    }

    public void SDKLoginErrorEvent() {
        LoadingUtil.dissmiss();
        mLoginUI.setTipContent("登录失败，请重新登录");
    }

    public void RestartSDKLogin() {
        IGamaLogin();
    }

    /**
     * 回到登录界面
     */
    public static void IGamaLogin() {
        // Resets the shown uid to a placeholder and returns the latest instance to its login
        // screen.
        GameClient client = sGameClient;
        client.mLoginUI.setUid(client, true, "无");
        client.setContentView(client.mLoginUI);
        LoginExtendInterface.loginUI();
    }

    public void LoginCallback(String user, String ticket) {
        // Shows the user on the login screen, then passes the user and ticket to native code.
        mLoginUI.setUid(this, true, user);
        TencentJniCallback.nativeLoginResultCallback(user, ticket);
    }

    public void InitArray(int count) {
        // Must run before the Set methods. It allocates fresh arrays of count slots and drops
        // earlier product data; valid indexes are 0 to count-1.
        mPriceNum = new float[count];
        mProductId = new String[count];
        mProductTitle = new String[count];
        mProductDes = new String[count];
        mProductCurrency = new String[count];
        mCoinFlag = new String[count];
    }

    public void SetPriceNum(float price, int i) {
        mPriceNum[i] = price;
    }

    public void SetProductId(String productId, int i) {
        mProductId[i] = productId;
    }

    public void SetProductTitle(String title, int i) {
        mProductTitle[i] = title;
    }

    public void SetProductDes(String des, int i) {
        mProductDes[i] = des;
    }

    public void SetProductCurrency(String currency, int i) {
        mProductCurrency[i] = currency;
    }

    public void SetCoinFlag(String coinFlag, int i) {
        mCoinFlag[i] = coinFlag;
    }

    public void TransProductInfo(boolean trans) {
        // Only true sends the six arrays to native code; false does nothing.
        if (trans) {
            TencentJniCallback.nativeCheckProductPrice(mPriceNum, mProductId, mProductTitle, mProductDes,
                    mProductCurrency, mCoinFlag);
        }
    }

    // 生命周期
    @Override
    protected void onStart() {
        super.onStart();
        MelleRelHandler.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelleRelHandler.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelleRelHandler.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MelleRelHandler.getInstance().onStop();
    }

    /**
     * 从系统设置返回时，权限仍未通过则重新申请
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        MelleRelHandler.getInstance().onRestart();
        // Returning from elsewhere, such as system settings, re-runs the permission check while
        // permissions have not passed.
        if (!mPermissionsPassed) {
            PermissionsUtils.getInstance().recheckPermissionResult();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MelleRelHandler.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MelleRelHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission helper sees the result before the SDK does.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        MelleRelHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MelleRelHandler.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MelleRelHandler.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MelleRelHandler.getInstance().onDestroy();
    }
}
