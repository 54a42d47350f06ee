/*
 * Prompt dialog built in code. The setters store texts and options and return this for chaining.
 * onCreate, which runs once when the dialog is first shown, lays out a white vertical panel with
 * title, message and extra text above a BottomLayout button bar. Because onCreate reads the fields
 * only then, the setters must be called before the first show. Button taps go to the
 * OnClickBottomListener; the dialog never dismisses itself.
 */
package com.tellaza.czxz;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.czxz.layout.BottomLayout;
import com.tellaza.czxz.utils.OtherUtils;

/**
 * 通用提示框：标题、内容、补充说明，底部为取消（左）与确定（右）按钮
 */
public class CommonDialog extends Dialog {

    /**
     * mPositive labels the right button and mNegtive the left one; a null title, message or extra
     * text hides that line.
     */
    private String mTitle, mMessage, mExtraMessage, mPositive, mNegtive;
    private boolean mSingle;
    private OnClickBottomListener mListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android accepts window feature requests only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // Sizes scale from the layout width as if it were 600 units. At width 1080, the title is
        // 72 px, the message 54 px, the extra text 46 px after integer division, and the padding
        // 27 px.
        int width = OtherUtils.getLayoutWidth(context);
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundDrawable(OtherUtils.getDrawable(context, Color.WHITE));
        parent.setMinimumWidth(width);
        parent.addView(createText(context, mTitle, width * 40 / 600));
        parent.addView(createText(context, mMessage, width * 30 / 600));
        parent.addView(createText(context, mExtraMessage, width * 26 / 600));

        BottomLayout bottom = new BottomLayout(context);
        bottom.setLeftText(mNegtive);
        bottom.setRightText(mPositive);
        // Single mode passes false for the cancel button's visibility; the confirm button is
        // always passed true.
        bottom.setVisible(!mSingle, true);
        bottom.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after show still gets clicks; with
                // none set, taps do nothing.
                if (mListener != null) {
                    mListener.onNegtiveClick();
                }
            }
        });
        bottom.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });
        parent.addView(bottom);
        setContentView(parent);
    }

    private TextView createText(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        int padding = OtherUtils.getLayoutWidth(context) * 15 / 600;
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        // Only null hides a line; an empty string keeps its padded row as blank space.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence); it
     * only stores the text for onCreate.
     */
    public CommonDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public CommonDialog setxtraMessage(String extraMessage) {
        mExtraMessage = extraMessage;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        mPositive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        mNegtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        mSingle = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
