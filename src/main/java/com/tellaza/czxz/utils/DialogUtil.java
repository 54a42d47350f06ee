/*
 * Shows a centered panel directly in an activity's WindowManager, made of a title, a body (a
 * message string or any view the caller supplies) and a BottomLayout bar with a right "确认" and a
 * left "取消" button. A static show call builds the view, stores the listeners on it and adds it as
 * a window. The constructor hands off to createLinearLayout, which sizes every piece from
 * OtherUtils.getLayoutWidth. The which flag decides the bar: 1 wires both buttons, and 2 calls
 * setVisible(false, true) and wires only confirm. A button tap removes the panel through
 * removeSelf and then calls the matching listener.
 */
package com.tellaza.czxz.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellaza.czxz.layout.BottomLayout;

/**
 * 创建窗口入口类
 */
public class DialogUtil extends ScrollView {
    // 标题
    private TextView mTitleLayout;
    // 取消确定按钮布局
    private BottomLayout mBottom;
    // 显示提示内容
    private View mTipText;
    // 获取布局大小
    private int mLayoutWidth;
    // 系统窗体
    private static WindowManager mWindow;
    // 底层布局
    private static DialogUtil mDialog;
    // 取消按钮点击事件
    private onCancelListener mCancelListener;
    // 确定按钮点击事件
    private onDefineListener mDefineListener;

    /**
     * 取消按钮点击事件
     */
    public static class onCancelListener {
        /**
         * The default does nothing, so a plain instance only closes the panel. Subclass it and
         * override onClick, which runs after the panel is already removed.
         */
        public void onClick(){
        }
    }

    /**
     * 确定按钮点击事件
     */
    public static class onDefineListener {
        /**
         * The default does nothing. Override it to act on confirm; it runs after removal, so it
         * may open another window.
         */
        public void onClick(){
        }
    }

    /**
     * 界面入口  带确定、取消按钮的Dialog
     * @param define 确定按钮
     * @param cancel 取消按钮
     */
    public static void show(final Context context, final String title, final String tip, final onDefineListener define, final onCancelListener cancel) {
        // Every show call overwrites the static mWindow and mDialog; each dialog's buttons remove
        // that dialog itself.
        mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Type 1 wires both buttons, so both listeners are kept.
        mDialog = new DialogUtil(context, title, tip, 1);
        mDialog.mDefineListener = define;
        mDialog.mCancelListener = cancel;
        // getParams runs on the new view after its constructor has set mLayoutWidth.
        mWindow.addView(mDialog, mDialog.getParams());
    }

    /**
     * 自定义显示内容的Dialog
     */
    public static void show(final Context context, final String title, final View tip, final onDefineListener define, final onCancelListener cancel) {
        // Same as the text overload, except the caller's view becomes the body as given, without
        // the message text size and padding.
        mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDialog = new DialogUtil(context, title, tip, 1);
        mDialog.mDefineListener = define;
        mDialog.mCancelListener = cancel;
        mWindow.addView(mDialog, mDialog.getParams());
    }

    /**
     * 确定按钮Dialog
     */
    public static void show(final Context context, final String title, final String tip, final onDefineListener define) {
        mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Type 2 wires only confirm, so no cancel listener is stored and the left button gets no
        // click handler.
        mDialog = new DialogUtil(context, title, tip, 2);
        mDialog.mDefineListener = define;
        mWindow.addView(mDialog, mDialog.getParams());
    }


    /**
     * 获取窗口参数
     */
    private WindowManager.LayoutParams getParams() {
        // With WRAP_CONTENT the window takes the panel's fixed width from createParentLayout.
        // TRANSLUCENT leaves the rounded corners of the white background see-through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * 创建root布局
     */
    private DialogUtil(Context context, String title, String tip, int which) {
        super(context);
        // The content becomes this ScrollView's single child, so a tall body scrolls instead of
        // pushing the buttons off the window.
        addView(createLinearLayout(context, title, tip, which));
    }

    /**
     * 创建root布局
     */
    private DialogUtil(Context context, String title, View tip, int which) {
        super(context);
        addView(createLinearLayout(context, title, tip, which));
    }

    /**
     * 创建内容布局
     */
    private View createLinearLayout(Context context, String title, String tip, int which) {
        // Set before the message view reads it for its text size and padding.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        View text = createTextView(context, tip);
        return createLinearLayout(context, title, text, which);
    }

    /**
     * 创建内容布局
     */
    private View createLinearLayout(Context context, String title, View view, int which) {
        // This is set again because the view overload reaches this method directly. OtherUtils
        // caches the value, so both calls give the same number.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        mTitleLayout = createTitleView(context, title);
        mTipText = view;
        mBottom = new BottomLayout(context);
        mBottom.setRightText("确认");
        mBottom.setLeftText("取消");
        // Any which value other than 1 or 2 leaves the bar unchanged, with only the confirm button
        // wired.
        if(which == 2){
            mBottom.setVisible(false, true);
        }
        if(which == 1){
            mBottom.setLeftButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal happens before the listener runs, so the listener may open a new
                    // dialog.
                    removeSelf();

                    if(mCancelListener != null){
                        mCancelListener.onClick();
                    }
                }
            });
        }
        // Confirm is wired for every which value.
        mBottom.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();

                if(mDefineListener != null){
                    mDefineListener.onClick();
                }
            }
        });
        // The order of addView sets the vertical order: title, body, then the button bar.
        LinearLayout parent = createParentLayout(context);
        parent.addView(mTitleLayout);
        parent.addView(mTipText);
        parent.addView(mBottom);
        return parent;
    }

    /**
     * The tapped dialog is removed, only while still attached, so a second tap does not remove it
     * twice. Its own activity's window manager removes it, and the statics let go of it.
     */
    private void removeSelf() {
        if (getParent() != null) {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
        }
        // Comparing with this keeps an older panel's tap from dropping the statics' hold on a
        // newer panel.
        if (mDialog == this) {
            mDialog = null;
            mWindow = null;
        }
    }

    /**
     * 创建标题文本
     */
    private TextView createTitleView(Context context, String title) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView textTile = new TextView(context);
        textTile.setGravity(Gravity.CENTER);
        textTile.setTextColor(Color.GRAY);
        textTile.setText(title);
        // Sizes scale against a 600-unit design width. With mLayoutWidth 900 the title is 900 * 40
        // / 600 = 60 px, and its top and bottom padding are 900 * 15 / 600 = 22 px each, because
        // integer division drops the half.
        textTile.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
        textTile.setLayoutParams(params);
        textTile.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);

        return textTile;
    }

    /**
     * 创建文本信息
     */
    private TextView createTextView(Context context, String tip) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        // The message text is 45 px at a width of 900, with an equal 45 px gap below it before the
        // buttons.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        textView.setLayoutParams(params);
        textView.setPadding(0, 0, 0, mLayoutWidth * 30 / 600);
        textView.setText(tip);
        return textView;
    }

    /**
     * 创建Parent布局
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout parent = new LinearLayout(context);
        // A white rectangle whose corner radius scales with the layout width.
        parent.setBackgroundDrawable(OtherUtils.getDrawable(context, Color.WHITE));
        parent.setOrientation(LinearLayout.VERTICAL);
        // This is the only explicit width in the panel, so it fixes the window width through
        // WRAP_CONTENT.
        LayoutParams params = new LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.setLayoutParams(params);
        return parent;
    }

}
