/*
 * Builds a compact loading bar: a horizontal LinearLayout holding an animated icon followed by a
 * white text line, both centered on a tinted background. Sizes scale with
 * OtherUtils.getLayoutWidth, and setText replaces the message after construction.
 */
package com.tellaza.czxz.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.czxz.utils.OtherUtils;

/**
 * 游戏loading主面板
 */
public class LoadingLayout extends LinearLayout {

    // 布局宽度
    private int mLayoutwidth;

    /**
     * Created in init during construction, so it is non-null whenever setText is called.
     */
    private TextView mText;

    public LoadingLayout(Context context) {
        super(context);

        init(context);
    }

    public void init(final Context context) {

        mLayoutwidth = OtherUtils.getLayoutWidth(context);

        final ImageView mAnimView = createLoadingImage(context);

        mText = createTitleView(context);
        mText.setText("正在加载...");

        // 布局的属性
        setBackgroundDrawable(OtherUtils.getDrawable(context, 0xb3000000));

        // The height is fixed at 94/600 of the width and the width wraps its content; a width of
        // 600 gives a height of 94 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mLayoutwidth * 94 / 600);
        setLayoutParams(params);
        int padding = mLayoutwidth * 30 / 600;
        setPadding(padding, padding, padding, padding);

        // 添加旋转图标和标题栏
        addView(mAnimView);
        addView(mText);
        setGravity(Gravity.CENTER);
    }

    private ImageView createLoadingImage(Context context) {
        ImageView mAnimView = new ImageView(context);
        mAnimView.setImageDrawable(OtherUtils.getDrawable(context, "demo_ic_loading"));
        // The animation from OtherUtils.setAnimation starts as soon as the image exists, before
        // the view is attached.
        mAnimView.startAnimation(OtherUtils.setAnimation(context));

        // A square icon of 30/600 of the width, with a right margin of 20/600 to separate it from
        // the text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLayoutwidth * 30 / 600, mLayoutwidth * 30 / 600);
        params.rightMargin = mLayoutwidth * 20 / 600;
        mAnimView.setLayoutParams(params);
        return mAnimView;
    }

    private TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // The text size is given in raw pixels, 28/600 of the width, so it scales with the layout
        // and ignores the user's font-scale setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth * 28 / 600);
        return titleView;
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
