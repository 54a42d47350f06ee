/*
 * Shows a custom payment form in an activity's window: an amount field, a product-ID field and a
 * pay button on a light rounded card. show builds the view, keeps the listener on it and adds a
 * window sized from OtherUtils.getLayoutWidth. The pay button checks that the amount is present
 * and a positive integer and that the product ID is present. It toasts the first failure and
 * leaves the form open. On success it removes the window, clears the statics and passes both
 * strings to the listener. PayUtil opens this form for its custom tile.
 */
package com.tellaza.czxz.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义金额界面
 */
public class PayDefineUtil extends LinearLayout {
    // 金额、商品ID
    private EditText mAmountView, mProductIdView;
    // 支付按钮
    private Button mPayView;
    // 窗口尺寸
    private int mLayoutWidth;
    // 窗口显示维护
    private static WindowManager mWindow;
    // 父窗口
    private static PayDefineUtil mDialog;
    // 点击确认回调
    private onPayDefineListener mListener;

    /**
     * 点击回调
     */
    public static class onPayDefineListener {
        /**
         * Default no-op; both values arrive as the typed strings, amount already accepted by
         * Integer.parseInt as above 0.
         */
        public void onResult(String productId, String amount) {
        }
    }

    /**
     * 界面入口
     */
    public static void show(final Context context, onPayDefineListener listener) {
        // Each call overwrites the static mWindow and mDialog; each window's pay button removes
        // that window itself.
        mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Every mLayoutWidth-based size is fixed here in the constructor, before getParams reads
        // it.
        mDialog = new PayDefineUtil(context);
        mDialog.mListener = listener;
        // Each call adds a new window. An earlier form that is still open stays on screen.
        mWindow.addView(mDialog, mDialog.getParams());
    }

    /**
     * 获取窗口样式
     */
    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window is 700/600 by 620/600 of the layout width, which is 1050 by 930 px at 900, so
        // it is wider than the 900 px base.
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
    public PayDefineUtil(Context context) {
        super(context);
        addView(createUI(context));
        // Centers the card inside the fixed-size window.
        setGravity(Gravity.CENTER);
    }

    /**
     * 创建界面
     */
    public LinearLayout createUI(Context context) {
        // Must come first, because the padding and every getter below read mLayoutWidth.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        LinearLayout parent = new LinearLayout(context);
        parent.setGravity(Gravity.CENTER);
        // 根视图
        LinearLayout child = new LinearLayout(context);
        child.setOrientation(LinearLayout.VERTICAL);
        // An ARGB light gray with alpha f2, slightly see-through in the TRANSLUCENT window.
        child.setBackgroundDrawable(OtherUtils.getDrawable(context, 0xf2eeeeee));
        child.setGravity(Gravity.CENTER);

        // 30/600 of the width, which is 45 px on every side at 900.
        int padding = mLayoutWidth * 30 / 600;
        child.setPadding(padding, padding, padding, padding);
        // 支付信息
        TextView titleView = getTitleView(context);
        // 输入金额
        mAmountView = getEditText(context, "请输入金额");
        // 输入商品ID
        mProductIdView = getEditText(context, "请输入商品ID");

        // 支付按钮
        mPayView = getLoginView(context);
        mPayView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取金额
                String amount = mAmountView.getText().toString();
                // Both fields are read before any check, so the callback gets the text exactly as
                // typed.
                String productId = mProductIdView.getText().toString();

                // Checks run in a fixed order: amount empty, amount value, product ID empty. Only
                // the first failure is toasted.
                if (TextUtils.isEmpty(amount)) {
                    // 金额不能为空
                    ToastUtils.show(context, "金额不能为空");
                    return;
                }

                // Decimals, spaces and values beyond int range fail to parse; "0" and "-5" parse
                // but are refused. The original string is passed on.
                try {
                    // 金额必须为整数
                    if (Integer.parseInt(amount) <= 0) {
                        ToastUtils.show(context, "金额必须大于0");
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.show(context, "金额必须为数字");
                    return;
                }

                // The product ID is only tested for being empty, so a single space passes.
                if (TextUtils.isEmpty(productId)) {
                    // 商品id不能为空
                    ToastUtils.show(context, "商品id不能为空");
                    return;
                }

                // Removed before the callback, so the callback may open another window. The
                // tapped window removes itself, and the statics let go of it.
                if (getParent() != null) {
                    // 移除当前窗口
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(PayDefineUtil.this);
                }
                if (mDialog == PayDefineUtil.this) {
                    mDialog = null;
                    mWindow = null;
                }

                // With a null listener a valid submit still closes the form.
                if (mListener != null) {
                    mListener.onResult(productId, amount);
                }
            }
        });

        // Card order from top to bottom: title, amount, product ID, button.
        child.addView(titleView);
        child.addView(mAmountView);
        child.addView(mProductIdView);
        child.addView(mPayView);

        parent.addView(child);
        return parent;
    }

    /**
     * 获取支付信息栏
     */
    private TextView getTitleView(Context context) {
        // The title is 500/600 of the width, 750 px at 900. The fields with their margins take 720
        // px, so the title is the widest item and sets the card's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mLayoutWidth * 500 / 600, LayoutParams.WRAP_CONTENT);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
        view.setLayoutParams(params);
        view.setTextColor(Color.BLACK);
        view.setText("支付信息");
        return view;
    }

    /**
     * 获取支付按钮
     */
    private Button getLoginView(Context context) {
        Button button = new Button(context);
        button.setTextColor(Color.BLACK);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 38 / 600);
        // Gray while pressed and white otherwise, from OtherUtils.getSelector.
        button.setBackgroundDrawable(OtherUtils.getSelector(context));
        button.setGravity(Gravity.CENTER);
        button.setText("支  付");
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding(0, padding, 0, padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mLayoutWidth * 460 / 600, LayoutParams.WRAP_CONTENT);
        // Only a top margin, 30 px at 900, separates the button from the fields.
        params.setMargins(0, mLayoutWidth * 20 / 600, 0, 0);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * 获取输入框
     *
     * @param hint 提示文本
     */
    private EditText getEditText(Context context, String hint) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mLayoutWidth * 460 / 600, LayoutParams.WRAP_CONTENT);
        // At 900 the margin is 15 px on all sides and the padding is 37 px, with no right padding.
        int margin = mLayoutWidth * 10 / 600;
        params.setMargins(margin, margin, margin, margin);
        EditText view = new EditText(context);
        view.setBackgroundDrawable(OtherUtils.getDrawable(context, Color.WHITE));
        view.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        int padding = mLayoutWidth * 25 / 600;
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, padding, 0, padding);
        view.setSingleLine();
        view.setTextColor(0xff1b1b1b);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 32 / 600);
        view.setLayoutParams(params);
        view.setHint(hint);
        return view;
    }
}
