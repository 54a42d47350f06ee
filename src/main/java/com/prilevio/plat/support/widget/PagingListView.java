package com.prilevio.plat.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prilevio.plat.support.callback.OnPagingListener;

/**
 * A list that asks for its next page once its last row shows, while enabled and not already paging.
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {

    private boolean mEnable;
    private boolean mPaging;
    private OnPagingListener mListener;

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setOnPagingListener(OnPagingListener listener) {
        mListener = listener;
    }

    /** The page asked for has arrived, or failed: the next last-row sighting may ask again. */
    public void completePaging() {
        mPaging = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mEnable && !mPaging && mListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mPaging = true;
            mListener.onPaging();
        }
    }
}
