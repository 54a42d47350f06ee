/*
 * Callback carrying the tapped item's zero-based position.
 */
package com.prilevio.plat.support.callback;

public interface OnEfunItemClickListener {
    void onItemClick(int position);
}
