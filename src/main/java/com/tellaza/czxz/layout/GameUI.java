/*
 * Builds the in-game panel as a RelativeLayout: a hidden tip box near the top, a settings button
 * in the bottom-right corner that toggles a row of four icon buttons stacked above it, a pay
 * button higher on the right, and a scrollable column of text buttons at the bottom. Every size
 * and margin is a fraction of the width from OtherUtils.getLayoutWidth, read once in init before
 * any child is built. Clicks are reported to GameUICallBack as one of the int codes below.
 * setTipContent and setExt push text back into the panel.
 */
package com.tellaza.czxz.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellaza.czxz.utils.OtherUtils;
import com.tellaza.czxz.utils.PayUtil;

/**
 * 游戏内主面板
 */
public class GameUI extends RelativeLayout implements UInterface {

    /**
     * A concrete class with empty bodies, so a caller overrides only the overloads it needs. The
     * int overload gets a position code and a result, and the String overload gets what the pay
     * picker reports.
     */
    public static class GameUICallBack {
        public void onResult(int position, int result) {
        }

        public void onResult(int position, String result) {
        }
    }

    /**
     * May be null; every handler that uses it checks for null first and then does nothing.
     */
    private GameUICallBack mCallback;

    private TextView mTipView;
    /**
     * Red text placed directly above the check-order button; only setExt fills it.
     */
    private TextView mOrderView;
    private Button setView, payView, logoutView, forumView, userView, serverView;
    private Button extCheckView, extCopyView, extShowView, extHideView;
    private LinearLayout mOtherList, extList;

    /**
     * Read in init. Every size below is mLayoutWidth * n / d with integer division, for example
     * 1080 * 40 / 600 = 72 px, so it must be set before any child is built.
     */
    private int mLayoutWidth;

    /**
     * Position codes passed as the first argument of onResult; the ten values from 41 to 50 are
     * distinct, so one callback can switch on them.
     */
    public final static int PAY = 41;

    public final static int LOGOUT = 42;

    public final static int FORUM = 43;

    public final static int USER = 44;

    public final static int SERVER = 45;

    public final static int SPLASH = 46;

    public final static int CHECK_ORDER = 47;

    public final static int COPY_ORDER = 48;

    public final static int SHOW_FLOAT = 49;

    public final static int HIDE_FLOAT = 50;

    /**
     * The icon row is positioned with RelativeLayout.ABOVE against SETTING_ID, so this id must
     * stay on the settings button or the row loses its anchor.
     */
    private static final int SETTING_ID = 1, LIST_ID = 2;// 右下角按钮id

    public GameUI(Context context, GameUICallBack callback) {
        super(context);
        this.mCallback = callback;
        // init runs inside the constructor, so extList, mOrderView and mTipView exist before any
        // public method can be called.
        init(context);
    }

    public void init(final Context context) {
        mLayoutWidth = OtherUtils.getLayoutWidth(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_bg"));
        // Padding is applied only on the right and bottom, so the children aligned to those edges
        // sit inset from them; with a width of 600 each inset is 40 px.
        setPadding(0, 0, mLayoutWidth * 40 / 600, mLayoutWidth * 40 / 600);

        mTipView = getTipView(context);
        setView = getSetButton(context);
        LinearLayout listLayout = getListButton(context);
        payView = getPayButton(context);
        ScrollView extView = createExtView(context);

        // Later children draw over earlier ones where they overlap, so this add order is also the
        // drawing order.
        addView(mTipView);
        addView(setView);
        addView(listLayout);
        addView(payView);
        addView(extView);

    }

    /**
     * Builds the bottom-aligned ScrollView, whose height is fixed at mLayoutWidth. Its vertical
     * extList holds, top to bottom, the red order text with the check button under it, then the
     * copy, show and hide buttons, then anything appended later through addExtBtn or addExtTitle.
     */
    private ScrollView createExtView(Context context) {
        ScrollView mExtView = new ScrollView(context);
        RelativeLayout.LayoutParams extParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, mLayoutWidth);
        extParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin is width * 10 / 625; for example 1080 gives 17 px after 17.28 is
        // truncated.
        extParams.setMargins(0, 0, 0, mLayoutWidth * 10 / 625);
        mExtView.setLayoutParams(extParams);
        mExtView.setVerticalScrollBarEnabled(false);

        extList = new LinearLayout(context);
        extList.setOrientation(LinearLayout.VERTICAL);
        extList.setScrollContainer(true);
        extCheckView = getExtButton(context, "检查订单号");
        extCopyView = getExtButton(context, "复制订单号");
        extShowView = getExtButton(context, "显示悬浮窗");
        extHideView = getExtButton(context, "隐藏悬浮窗");

        // Each of the four ext buttons reports only its own code with a result of 0.
        extCheckView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(CHECK_ORDER, 0);
                }

            }
        });

        extCopyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(COPY_ORDER, 0);
                }
            }
        });

        extShowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(SHOW_FLOAT, 0);
                }
            }
        });

        extHideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(HIDE_FLOAT, 0);
                }
            }
        });

        // The order text and the check button are wrapped in one vertical LinearLayout, which
        // keeps the two together as the first entry of extList.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        mOrderView = new TextView(context);
        mOrderView.setTextColor(Color.RED);
        ll.addView(mOrderView);
        ll.addView(extCheckView);

        extList.addView(ll);
        extList.addView(extCopyView);
        extList.addView(extShowView);
        extList.addView(extHideView);

        mExtView.addView(extList);
        return mExtView;
    }

    /**
     * Starts GONE with empty text and becomes visible only through setTipContent. It is as wide as
     * mLayoutWidth and centered at the top, with a top margin of 150/600 of the width.
     */
    private TextView getTipView(Context context) {
        TextView mTipView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, mLayoutWidth * 150 / 600, 0, 0);
        mTipView.setLayoutParams(params);
        mTipView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
        mTipView.setTextColor(Color.WHITE);
        mTipView.setText("");
        mTipView.setMinHeight(mLayoutWidth * 100 / 600);
        int padding = mLayoutWidth * 10 / 625;
        mTipView.setPadding(padding, padding, padding, padding);
        mTipView.setVisibility(View.GONE);

        return mTipView;
    }

    /**
     * Placed in the bottom-right corner; a click toggles mOtherList between VISIBLE and GONE. The
     * listener reads mOtherList only when clicked, so building this button before getListButton
     * runs does no harm.
     */
    private Button getSetButton(Context context) {
        final Button mSetView = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSetView.setLayoutParams(params);
        mSetView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_setting"));
        mSetView.setId(SETTING_ID);
        mSetView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // mOtherList starts VISIBLE, so the first click hides the icon row.
                if (mOtherList.getVisibility() == View.VISIBLE) {
                    setListVisible(View.GONE);
                } else {
                    setListVisible(View.VISIBLE);
                }
            }
        });
        return mSetView;
    }

    /**
     * Right-aligned with a bottom margin of 400/600 of the width, which lifts it above the
     * settings button and the icon row. A click opens PayUtil.show and passes both of its result
     * overloads on to mCallback.
     */
    private Button getPayButton(final Context context) {
        Button payButton = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, mLayoutWidth * 400 / 600);
        payButton.setLayoutParams(params);
        payButton.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_pay"));
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayUtil.show(context, new PayUtil.onPayListener() {

                    @Override
                    public void onResult(int result) {
                        // The listener's own onResult runs first; the result is then forwarded
                        // under the PAY code.
                        super.onResult(result);
                        if (mCallback != null) {
                            mCallback.onResult(PAY, result);
                        }
                    }

                    @Override
                    public void onResult(int amount, String productId) {
                        // Forwards amount and productId unchanged through the callback's String
                        // overload; this path attaches no PAY code.
                        super.onResult(amount, productId);
                        if (mCallback != null) {
                            mCallback.onResult(amount, productId);
                        }

                    }

                });
            }
        });
        return payButton;
    }

    /**
     * Builds the horizontal icon row, right-aligned and anchored ABOVE the settings button, padded
     * on all sides by 20/600 of the width. It assigns mOtherList and the four icon fields, and
     * each button reports LOGOUT, FORUM, USER or SERVER with a result of 0.
     */
    private LinearLayout getListButton(final Context context) {
        mOtherList = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ABOVE, SETTING_ID);

        mOtherList.setLayoutParams(params);
        mOtherList.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_list"));
        mOtherList.setId(LIST_ID);
        mOtherList.setOrientation(LinearLayout.HORIZONTAL);
        int padding = mLayoutWidth * 20 / 600;
        mOtherList.setPadding(padding, padding, padding, padding);

        logoutView = getButton(context, "demo_ic_game_logout");
        forumView = getButton(context, "demo_ic_game_forum");
        userView = getButton(context, "demo_ic_game_user");
        serverView = getButton(context, "demo_ic_game_server");

        logoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(LOGOUT, 0);
                }
            }
        });

        forumView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(FORUM, 0);
                }
            }
        });

        userView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(USER, 0);
                }
            }
        });

        serverView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onResult(SERVER, 0);
                }
            }
        });

        // The add order fixes the left-to-right order: logout, forum, user, server.
        mOtherList.addView(logoutView);
        mOtherList.addView(forumView);
        mOtherList.addView(userView);
        mOtherList.addView(serverView);
        return mOtherList;
    }

    private void setListVisible(int visible) {
        mOtherList.setVisibility(visible);
    }

    /**
     * An icon button with wrap-content size, so its size follows the named drawable.
     */
    private Button getButton(final Context context, String name) {
        Button button = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(params);
        button.setBackgroundDrawable(OtherUtils.getDrawable(context, name));
        return button;
    }

    /**
     * A text button for the ext column, sized 300/625 by 80/625 of the width; a width of 625 gives
     * 300 by 80 px.
     */
    private Button getExtButton(final Context context, String text) {
        Button button = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth * 300 / 625, mLayoutWidth * 80 / 625);
        button.setLayoutParams(params);
        button.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_btn"));
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Appends a text button at the end of extList, below the built-in entries and anything added
     * earlier. A null listener leaves the button without a click handler. The button is returned
     * so the caller can change it later.
     */
    public Button addExtBtn(final Context context, String text, OnClickListener listener) {
        Button button = getExtButton(context, text);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        extList.addView(button);
        return button;
    }

    /**
     * Appends a centered white label to extList, padded above and below by 10/625 of the width.
     * Labels and addExtBtn buttons appear in the order they are called.
     */
    public void addExtTitle(final Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int padding = mLayoutWidth * 10 / 625;
        textView.setPadding(0, padding, 0, padding);
        extList.addView(textView);
    }

    /**
     * The first call reveals the tip box, which starts GONE; every call replaces its text.
     */
    @Override
    public void setTipContent(String content) {
        if (mTipView != null) {
            if (mTipView.getVisibility() == View.GONE) {
                mTipView.setVisibility(View.VISIBLE);
            }
            mTipView.setText(content);
        }

    }

    /**
     * Writes the text into the red line above the check-order button; mOrderView is created in
     * init, so this works at any time after construction.
     */
    @Override
    public void setExt(String ext) {
        mOrderView.setText(ext);
    }

}
