/*
 * Builds the login screen: a tip block holding a hidden message box and a user/device line, plus a
 * stack of enter, server, login and domain-switch buttons. In portrait the stack sits at the
 * bottom; in landscape it sits to the right of the tip block. Clicks go to LoginUICallBack with a
 * position code and, for enter and switch, the selected server id. The server button opens
 * ServerUtil's picker and stores the choice, and public setters update the tip, the uid line, the
 * login label and the switch label.
 */
package com.tellaza.czxz.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellaza.czxz.utils.OtherUtils;
import com.tellaza.czxz.utils.ServerUtil;
import com.elvano.bcore.utils.DeviceUtil;

public class LoginUI extends RelativeLayout implements UInterface {

    /**
     * mUidView is visible from the start and shows a placeholder user together with the device id.
     */
    private TextView mTipView, mUidView;
    private Button loginView, enterView, serverView, changeView;

    private int mLayoutWidth;

    /**
     * onResult gets a position code and a String that is null for LOGIN_ACCOUNT and the current
     * serverId for ENTER_GAME and CHANGE_DOMAIN.
     */
    public static class LoginUICallBack {
        public void onResult(int position, String result) {
        }
    }

    private LoginUICallBack mCallback;

    public final static int LOGIN_ACCOUNT = 1;

    public final static int ENTER_GAME = 2;

    public final static int CHANGE_DOMAIN = 3;

    /**
     * Static, so the chosen server is shared by every LoginUI and kept when the screen is rebuilt
     * in the same process. The server button's label shows it.
     */
    private static String serverId = "S001";

    /**
     * The buttons stack upward through ABOVE rules: enter at the bottom, then server, login and
     * change. TIP_LAYOUT_ID anchors the buttons to the right of the tip block in landscape.
     */
    private static final int TIP_LAYOUT_ID = 10, ENTER_ID = 21, SERVER_ID = 22, LOGIN_ID = 23, TIP_ID = 24;

    public LoginUI(final Context context, LoginUICallBack callback) {
        super(context);
        this.mCallback = callback;
        init(context);
    }

    // 布局初始化
    public void init(final Context context) {

        // Set first, because every child size and margin below is computed from it.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_login_bg"));
        setGravity(Gravity.CENTER_HORIZONTAL);

        // The orientation is read once here, and this class never rearranges the layout
        // afterwards.
        int orientation = context.getResources().getConfiguration().orientation;
        boolean landscape = (Configuration.ORIENTATION_LANDSCAPE == orientation);

        LinearLayout tipLayout = getTipLayout(context);

        // getContentLayout must run before the listeners below because it assigns loginView,
        // enterView, serverView and changeView; running it later would throw a
        // NullPointerException.
        RelativeLayout mButtonLayout = getContentLayout(context, landscape);

        // 按钮监听
        loginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(LOGIN_ACCOUNT, null);
                }
            }
        });

        enterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Sends serverId as it stands at click time, so a server picked after the
                    // screen was built is the one used.
                    mCallback.onResult(ENTER_GAME, serverId);
                }
            }
        });

        changeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(CHANGE_DOMAIN, serverId);
                }
            }
        });

        serverView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker's result updates both the button label and the static serverId, so
                // later enter and switch clicks send the new value.
                ServerUtil.show(context, new ServerUtil.onServerListener() {
                    @Override
                    public void onResult(String server) {
                        super.onResult(server);
                        serverView.setText("区服" + server);
                        serverId = server;
                    }
                });
            }
        });

        addView(tipLayout);
        addView(mButtonLayout);
    }

    private LinearLayout getTipLayout(final Context context) {
        // 查询角色信息布局
        LinearLayout mTipLayout = new LinearLayout(context);
        // The tip block is as wide as mLayoutWidth and centered at the top with a top margin of
        // 120/600 of the width. Its id lets the landscape button layout anchor RIGHT_OF it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, mLayoutWidth * 120 / 600, 0, 0);
        mTipLayout.setLayoutParams(params);
        mTipLayout.setOrientation(LinearLayout.VERTICAL);

        mTipView = getTipView(context);
        mUidView = getUidView(context);

        mTipLayout.addView(mTipView);
        mTipLayout.addView(mUidView);
        mTipLayout.setId(TIP_LAYOUT_ID);
        return mTipLayout;
    }

    private RelativeLayout getContentLayout(final Context context, boolean landscape) {
        // 按钮布局
        RelativeLayout mButtonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // In landscape the button layout goes to the right of the tip block, and in portrait it is
        // pinned to the bottom. Both cases get the same 40/600 bottom margin.
        if (landscape) {
            // 横向布局
            params.addRule(RelativeLayout.RIGHT_OF, TIP_LAYOUT_ID);
        } else {
            // 纵向布局
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        params.setMargins(0, 0, 0, mLayoutWidth * 40 / 600);
        mButtonLayout.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        enterView = getEnterButton(context);
        serverView = getServerButton(context);
        loginView = getLoginButton(context);
        changeView = getChangeButton(context);

        // Add order does not set positions here; the ABOVE rules chain each button to the id of
        // the one below it, so each of ENTER_ID, SERVER_ID and LOGIN_ID must stay on its button.
        mButtonLayout.addView(enterView);
        mButtonLayout.addView(serverView);
        mButtonLayout.addView(loginView);
        mButtonLayout.addView(changeView);

        return mButtonLayout;
    }

    private TextView getTipView(Context context) {
        TextView mTipView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mTipView.setLayoutParams(params);
        mTipView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
        mTipView.setTextColor(Color.WHITE);
        mTipView.setText("");
        mTipView.setMinHeight(mLayoutWidth * 100 / 600);
        int padding = mLayoutWidth * 10 / 625;
        mTipView.setPadding(padding, padding, padding, padding);
        // Kept hidden until setTipContent first supplies text.
        mTipView.setVisibility(View.GONE);
        mTipView.setId(TIP_ID);

        return mTipView;
    }

    private TextView getUidView(Context context) {
        TextView mUidView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mLayoutWidth * 10 / 600, 0, 0);
        mUidView.setLayoutParams(params);
        mUidView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
        mUidView.setTextColor(Color.WHITE);
        mUidView.setText("");
        mUidView.setMinHeight(mLayoutWidth * 100 / 600);
        int padding = mLayoutWidth * 10 / 625;
        mUidView.setPadding(padding, padding, padding, padding);

        // 展示原有帐号
        mUidView.setText(getTipStr(context, "无"));
        return mUidView;
    }

    /**
     * Builds two lines: a current-user label with uid, and a device label with
     * DeviceUtil.getDeviceId(context). Both are computed again on each call.
     */
    private String getTipStr(Context context, String uid) {
        return "当前用户：" + uid + "\n" + "设备号：" + DeviceUtil.getDeviceId(context);
    }

    /**
     * The domain-switch button sits at the top of the stack, above the login button. It has no
     * text until setDomain or setDomainsText is called.
     */
    private Button getChangeButton(Context context) {
        Button mSwitchView = new Button(context);
        // Sized 400/600 by 100/600 of the width; for example 1080 gives 720 by 180 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth * 400 / 600, mLayoutWidth * 100 / 600);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, LOGIN_ID);
        params.setMargins(0, 0, 0, mLayoutWidth * 30 / 600);
        mSwitchView.setLayoutParams(params);
        mSwitchView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
        mSwitchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
        mSwitchView.setGravity(Gravity.CENTER);
        return mSwitchView;
    }

    private Button getLoginButton(Context context) {
        Button mLoginView = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth * 400 / 600, mLayoutWidth * 100 / 600);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, SERVER_ID);
        params.setMargins(0, 0, 0, mLayoutWidth * 30 / 600);
        mLoginView.setLayoutParams(params);
        mLoginView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
        mLoginView.setText("账号登录");
        mLoginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
        mLoginView.setGravity(Gravity.CENTER);
        mLoginView.setId(LOGIN_ID);
        return mLoginView;
    }

    /**
     * The label is built from the static serverId, so a screen rebuilt after a pick shows that
     * server.
     */
    private Button getServerButton(Context context) {
        Button mServerView = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth * 400 / 600, mLayoutWidth * 100 / 600);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, ENTER_ID);
        params.setMargins(0, 0, 0, mLayoutWidth * 20 / 600);
        mServerView.setLayoutParams(params);
        mServerView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
        mServerView.setText("区服" + serverId);
        mServerView.setGravity(Gravity.CENTER);
        mServerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
        mServerView.setId(SERVER_ID);
        return mServerView;
    }

    /**
     * The bottom of the stack: aligned to the parent's bottom with an 80/600 margin, and narrower
     * than the other buttons at 250/600 of the width.
     */
    private Button getEnterButton(Context context) {
        Button mEnterView = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth * 250 / 600, mLayoutWidth * 100 / 600);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, mLayoutWidth * 80 / 600);
        mEnterView.setLayoutParams(params);
        mEnterView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_login_enter"));
        mEnterView.setText("进入游戏");
        mEnterView.setGravity(Gravity.CENTER);
        mEnterView.setTextColor(Color.WHITE);
        mEnterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
        mEnterView.setId(ENTER_ID);

        return mEnterView;
    }

    // 接口回调实现
    @Override
    public void setTipContent(String content) {
        // The first call reveals the hidden message box; later calls only replace its text.
        if (mTipView != null) {
            if (mTipView.getVisibility() == View.GONE) {
                mTipView.setVisibility(View.VISIBLE);
            }
            mTipView.setText(content);
        }

    }

    @Override
    public void setExt(String ext) {
        // Replaces the login button's label, which starts as the account-login text.
        loginView.setText(ext);
    }

    /**
     * 显示和隐藏角色id信息
     * 
     * @param visibility
     */
    public void setUid(Context context, boolean visibility, String uid) {
        // true shows the line and rebuilds it for uid; false hides it and leaves the old text in
        // place.
        if (mUidView != null) {
            if (visibility) {
                mUidView.setVisibility(View.VISIBLE);
                mUidView.setText(getTipStr(context, uid));
            } else {
                mUidView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置当前域名
     * 
     * @param domain
     */
    public void setDomain(String domain) {
        // Wraps domain in a fixed prefix and suffix: the current domain, then a prompt to tap to
        // switch.
        changeView.setText("当前：" + domain + "，点击切换");
    }

    /**
     * 修改文字
     */
    public void setDomainsText(String text) {
        // Sets the switch button's text exactly as given, without the prefix and suffix that
        // setDomain adds.
        changeView.setText(text);
    }
}
