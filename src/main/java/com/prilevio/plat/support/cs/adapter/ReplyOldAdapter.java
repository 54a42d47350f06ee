package com.prilevio.plat.support.cs.adapter;

import android.content.Context;

/**
 * The old-replies list: rows and taps as in the new-replies list.
 */
public class ReplyOldAdapter extends ReplyNewAdapter {

    public ReplyOldAdapter(Context context) {
        super(context);
    }
}
