/*
 * Builds a full-screen RelativeLayout shown during initialization: a background drawable and one
 * tip box, centered at the bottom, that starts with an initializing message. setTipContent
 * replaces that message, and setExt does nothing here.
 */
package com.tellaza.czxz.layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellaza.czxz.utils.OtherUtils;

public class InitUI extends RelativeLayout implements UInterface {

    private TextView initTip;

    private int mLayoutWidth;

    public InitUI(final Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // Must be read before getTip, whose width, margin, minimum height and padding are all
        // fractions of it.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_init_bg"));

        initTip = getTip(context);
        addView(initTip);
    }

    private TextView getTip(Context context) {
        TextView tip = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin is 150/600 of the width; for example 1080 gives 270 px.
        params.setMargins(0, 0, 0, mLayoutWidth * 150 / 600);
        tip.setLayoutParams(params);
        tip.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
        tip.setTextColor(Color.WHITE);
        tip.setText("初始化中");
        tip.setMinHeight(mLayoutWidth * 100 / 600);
        int padding = mLayoutWidth * 10 / 625;
        tip.setPadding(padding, padding, padding, padding);
        return tip;
    }

    @Override
    public void setTipContent(String content) {
        // The tip starts visible in this class, so a call normally just replaces the text.
        if (initTip != null) {
            if (initTip.getVisibility() == GONE) {
                initTip.setVisibility(VISIBLE);
            }
            initTip.setText(content);
        }
    }

    /**
     * Left empty because this screen has no extension control to update.
     */
    @Override
    public void setExt(String ext) {
    }

}
