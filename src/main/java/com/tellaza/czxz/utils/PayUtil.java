/*
 * Shows a payment panel in an activity's window: a three-column grid of six product tiles over an
 * asset background, with a close button in the top-right corner. Five tiles carry fixed amounts,
 * and tapping one removes the panel and reports that amount through the one-argument callback. The
 * tile with amount 0 opens PayDefineUtil instead. When that form succeeds, this panel is removed
 * as well, and the typed amount, parsed to int, is reported with the product ID through the
 * two-argument callback.
 */
package com.tellaza.czxz.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付窗口
 */
@SuppressLint("NewApi")
public class PayUtil extends RelativeLayout {

    // 每个格子对应的金额
    public final static int PAY_ONE = 1, PAY_TWO = 6, PAY_THREE = 30, PAY_FOUR = 60,
            PAY_FIVE = 128, PAY_SIX = 0;

    // 点击事件
    private onPayListener mListener;
    // 窗口显示维护
    private static WindowManager mWindow;
    // 当前窗口
    private static PayUtil mDialog;

    // 窗口宽度
    private int mLayoutWidth;

    /**
     * 窗口显示入口
     */
    public static void show(Context context, onPayListener listener) {
        // Each call overwrites the static mWindow and mDialog, which the tile and close handlers
        // use for removal.
        mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDialog = new PayUtil(context);
        mDialog.mListener = listener;
        mWindow.addView(mDialog, mDialog.getParams());
    }

    /**
     * 获取窗口样式
     */
    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Uses the same window size as PayDefineUtil: 1050 by 930 px at a width of 900.
        params.width = mLayoutWidth * 700 / 600;
        params.height = mLayoutWidth * 620 / 600;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * 默认构造函数
     */
    private PayUtil(Context context) {
        super(context);
        // The grid is added first and the close button second, so the button draws on top of the
        // grid.
        addView(createGridLayout(context));
        Button close = getCloseButton(context);
        addView(close);
    }

    /**
     * 创建关闭按钮
     */
    private Button getCloseButton(Context context) {
        Button close = new Button(context);
        LayoutParams params = new LayoutParams(mLayoutWidth * 80 / 600,
                mLayoutWidth * 80 / 600);
        // Pinned to the right edge, 45 px in from the top and the right at 900, and 120 px square.
        params.addRule(ALIGN_PARENT_RIGHT);
        int margin = mLayoutWidth * 30 / 600;
        params.setMargins(0, margin, margin, 0);
        close.setLayoutParams(params);
        // Loaded from the demo_icon asset folder by name. A missing file gives a null background.
        close.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_pay_close"));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close tap reports nothing to the listener.
                if (mDialog != null && mDialog.getParent() != null) {
                    mWindow.removeView(mDialog);
                }
            }
        });
        return close;
    }

    /**
     * 创建表格
     */
    private View createGridLayout(Context context) {
        // Set first because the grid's margin and every tile's size read it.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        GridLayout parent = createParentLayout(context);
        // PAY_SIX, 0, is the custom entry.
        LinearLayout one = getItemView(context, "商品1", PAY_ONE);
        LinearLayout two = getItemView(context, "商品2", PAY_TWO);
        LinearLayout three = getItemView(context, "商品3", PAY_THREE);
        LinearLayout four = getItemView(context, "商品4", PAY_FOUR);
        LinearLayout five = getItemView(context, "商品5", PAY_FIVE);
        LinearLayout six = getItemView(context, "商品6", PAY_SIX);

        // Added in reading order, so with three columns the tiles form two rows of three.
        parent.addView(one);
        parent.addView(two);
        parent.addView(three);
        parent.addView(four);
        parent.addView(five);
        parent.addView(six);
        return parent;
    }

    /**
     * 创建每一项
     *
     * @param name
     *            商品名称
     * @param amount
     *            商品金额，0为自定义
     */
    private LinearLayout getItemView(final Context context, final String name, final int amount) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_pay_product_bg"));
        item.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        int margin = mLayoutWidth * 10 / 600;
        params.setMargins(margin, margin, margin, margin);
        // Tiles are 225 px square at 900 with 15 px margins, so a row spans 3 * (225 + 30) = 765
        // px inside the 1050 px window.
        params.width = mLayoutWidth * 150 / 600;
        params.height = mLayoutWidth * 150 / 600;
        item.setLayoutParams(params);
        // 商品名称
        TextView view = new TextView(context);
        view.setText(name);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 28 / 600);
        view.setGravity(Gravity.CENTER);
        // 商品金额
        TextView amountView = new TextView(context);
        // Amount 0 shows the custom label, and any other value shows the number followed by 元.
        amountView.setText(amount == 0 ? "自定义" : amount + "元");
        amountView.setTextColor(Color.RED);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 28 / 600);
        amountView.setGravity(Gravity.CENTER);

        item.addView(view);
        item.addView(amountView);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amount == 0) {
                    // 自定义
                    PayDefineUtil.show(context, new PayDefineUtil.onPayDefineListener() {
                        @Override
                        public void onResult(String productId, String amount) {
                            // The base onResult does nothing.
                            super.onResult(productId, amount);
                            if (mDialog != null && mDialog.getParent() != null) {
                                mWindow.removeView(mDialog);
                            }
                            if (mListener != null) {
                                // PayDefineUtil only calls back once Integer.parseInt has accepted
                                // the amount as positive, so this second parse gets the same
                                // value.
                                mListener.onResult(Integer.parseInt(amount), productId);
                            }
                        }
                    });
                } else {
                    // A fixed tile reports its constant, such as 6 for the second tile.
                    if (mDialog != null && mDialog.getParent() != null) {
                        mWindow.removeView(mDialog);
                    }
                    if (mListener != null) {
                        mListener.onResult(amount);
                    }
                }
            }
        });
        return item;
    }

    /**
     * 创建表格根试图
     */
    private GridLayout createParentLayout(Context context) {
        GridLayout item = new GridLayout(context);
        // This sets the background on the panel itself, not on the grid, so the image fills the
        // whole window behind the grid.
        setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_pay_bg"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.setMargins(0, mLayoutWidth * 10 / 600, 0, 0);
        item.setLayoutParams(params);
        // Three columns turn the six tiles into two rows.
        item.setColumnCount(3);
        return item;
    }

    /**
     * 回调接口
     */
    public static class onPayListener {
        // 使用上述静态常量传入
        public void onResult(int payWhich) {
        }

        /**
         * Receives the custom amount as an int together with the product ID exactly as typed.
         */
        public void onResult(int amount, String productId) {
        }
    }
}
