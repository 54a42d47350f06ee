/*
 * Shows a single-choice list in an activity's window: a white-on-black title followed by one
 * BottomLayout row per string, each row's right button labelled with that string. Only the most
 * recent list is tracked in the statics, and show removes that list first if it is still attached.
 * Tapping a row removes the list, clears the statics and hands the row's string to the listener.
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

import java.util.ArrayList;
import java.util.List;

public class ListUtil extends ScrollView {
    private TextView mTitleLayout;
    private int mLayoutWidth;
    private static WindowManager mWindow;
    private static ListUtil mDialog;
    /**
     * The constructor replaces this with the caller's list. The list is read once while the rows
     * are built, so later changes to it do not show.
     */
    private List<String> mList = new ArrayList<String>();
    private onItemsListener mListener;

    public static void show(final Context context, String title, List<String> list,
                            onItemsListener listener) {
        // The WindowManager is taken from the context of each call, so the list belongs to the
        // activity that shows it.
        mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mDialog != null && mDialog.getParent() != null) {
            // The earlier list is removed through the window manager of the new call's context.
            mWindow.removeView(mDialog);
        }
        mDialog = new ListUtil(context, title, list, listener);
        mWindow.addView(mDialog, mDialog.getParams());
    }

    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    private ListUtil(Context context, String title, List<String> list, onItemsListener listener) {
        super(context);
        mList = list;
        mListener = listener;
        addView(createLinearLayout(context, title));
    }

    /**
     * 创建内容布局
     */
    private View createLinearLayout(Context context, String title) {
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        mTitleLayout = createTitleView(context, title);
        LinearLayout parent = createParentLayout(context);
        parent.addView(mTitleLayout);
        // An empty list gives a title with no rows. Duplicate strings give separate rows that
        // report the same value.
        for (int i = 0; i < mList.size(); i++) {
            BottomLayout bottom = new BottomLayout(context);
            // Captured per iteration, so each row reports its own string.
            final String content = mList.get(i);
            bottom.setRightText(content);
            // These are the same bar settings as the confirm-only dialog, so each row acts through
            // its right button alone.
            bottom.setVisible(false, true);
            bottom.setRightButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.getParent() != null) {
                        mWindow.removeView(mDialog);
                    }
                    // Cleared before the callback, so the listener can call show again without the
                    // removal step touching the new list.
                    mDialog = null;
                    mWindow = null;

                    mListener.onClick(content);
                }
            });
            parent.addView(bottom);
        }
        return parent;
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
        textTile.setTextColor(Color.WHITE);
        // Unlike DialogUtil's gray title, this title is white text on a black strip.
        textTile.setBackgroundColor(Color.BLACK);
        textTile.setText(title);
        textTile.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
        textTile.setLayoutParams(params);
        textTile.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);

        return textTile;
    }

    /**
     * 创建Parent布局
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout parent = new LinearLayout(context);
        parent.setBackgroundDrawable(OtherUtils.getDrawable(context, Color.WHITE));
        parent.setOrientation(LinearLayout.VERTICAL);
        // Fixes the list panel's width at mLayoutWidth, 900 px on a 1080-wide screen.
        LayoutParams params = new LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.setLayoutParams(params);
        return parent;
    }

    /**
     * The default ignores the choice. Subclass it and override onClick to receive the tapped row's
     * string after the list is gone.
     */
    public static class onItemsListener {
        public void onClick(String result) {
        }
    }

}
