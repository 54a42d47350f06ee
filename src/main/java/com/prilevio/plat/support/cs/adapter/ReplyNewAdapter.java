/*
 * Keeps an append-only list of questions and renders each as a padded TextView. A tap walks up
 * from the list to the nearest ancestor that hosts a fragment, then replaces that fragment with a
 * CsReplyDetailFragment. The new fragment receives the tapped question as a Serializable argument.
 */
package com.prilevio.plat.support.cs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilevio.plat.support.cs.bean.CsReplyItemBean;
import com.prilevio.plat.support.cs.fragment.CsReplyDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-replies list: a row shows its question; tapping it opens the thread in the list's place.
 */
public class ReplyNewAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Rows only grow, so a position always keeps its item and the click handlers set in getView
     * stay valid.
     */
    private final List<CsReplyItemBean> mDatas = new ArrayList<CsReplyItemBean>();

    public ReplyNewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Adds a page after the current rows and asks the list to redraw; an empty page still triggers
     * a redraw.
     */
    public void appendDatas(List<CsReplyItemBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CsReplyItemBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Reuses a recycled TextView; any other recycled view is ignored and a new TextView is
        // made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12 dp converted to pixels; at density 2.0 this gives 24 px on every side.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(getItem(position).getQuestion());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at tap time. The list, which is the parent, is where the
                // fragment search starts.
                openDetail(parent, getItem(position));
            }
        });
        return row;
    }

    /** Replaces the fragment that holds the list with the question's thread, on the back stack. */
    private void openDetail(View list, CsReplyItemBean bean) {
        // mContext must be a FragmentActivity; any other context makes this cast throw.
        FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
        // Starts at the list's parent and climbs until a view's id holds a fragment. If no
        // ancestor matches, the tap does nothing.
        for (ViewParent p = list.getParent(); p instanceof View; p = p.getParent()) {
            int id = ((View) p).getId();
            if (id != View.NO_ID && manager.findFragmentById(id) != null) {
                Bundle args = new Bundle();
                // The question is passed under KEY_COLLECTION; this works because CsReplyItemBean
                // is Serializable.
                args.putSerializable("KEY_COLLECTION", bean);
                CsReplyDetailFragment detail = new CsReplyDetailFragment();
                detail.setArguments(args);
                // Putting the change on the back stack means pressing Back restores the list
                // fragment.
                manager.beginTransaction().replace(id, detail).addToBackStack(null).commit();
                return;
            }
        }
    }
}
