package com.tellaza.czxz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.openapi.MelleRelHandler;
import com.tellaza.czxz.extend.InitExtendInterface;
import com.tellaza.czxz.extend.LoginExtendInterface;
import com.tellaza.czxz.layout.InitUI;
import com.tellaza.czxz.layout.LoginUI;
import com.tellaza.czxz.utils.DialogUtil;
import com.tellaza.czxz.utils.LoadingUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏入口：初始化界面 -> 权限 -> 超级SDK初始化 -> 登录界面
 */
public class GameClient extends Activity {

    public static GameClient sGameClient;

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set once the first GameClient of the process is created; a later one hands itself to the
     * SDK through resetActivity.
     */
    private static boolean sCreated;

    private boolean mPermissionsPassed;

    private InitUI mInitUI;
    private LoginUI mLoginUI;

    // 商品信息
    private float[] mPriceNum;
    private String[] mProductId, mProductTitle, mProductDes, mProductCurrency, mCoinFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sGameClient = this;
        if (sCreated) {
            MelleRelHandler.getInstance().resetActivity(this);
        }
        sCreated = true;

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
        MelleRelHandler.getInstance().init(this, params, GameReultHandler.getMelleRelListener(this));
    }

    // 以下由 GameReultHandler 回调
    public void IGamaSDKInitSuccess() {
        InitExtendInterface.initResult();
        mLoginUI = new LoginUI(this, new LoginUI.LoginUICallBack());
        setContentView(mLoginUI);
        LoginExtendInterface.loginUI();
    }

    public void IGamaSDKInitError() {
        mInitUI.setTipContent("初始化失败，请重启游戏");
    }

    public void RestartGame() {
        DialogUtil.show(this, "提示", "初始化失败，点击确认重新初始化", new DialogUtil.onDefineListener() {
            @Override
            public void onClick() {
                initSDK();
            }
        });
    }

    public void SDKLoginSuccessEvent() {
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
        GameClient client = sGameClient;
        client.mLoginUI.setUid(client, true, "无");
        client.setContentView(client.mLoginUI);
        LoginExtendInterface.loginUI();
    }

    public void LoginCallback(String user, String ticket) {
        mLoginUI.setUid(this, true, user);
        TencentJniCallback.nativeLoginResultCallback(user, ticket);
    }

    public void InitArray(int count) {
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
