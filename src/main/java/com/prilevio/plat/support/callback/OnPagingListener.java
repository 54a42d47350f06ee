/*
 * Callback telling its owner to load the next page.
 */
package com.prilevio.plat.support.callback;

public interface OnPagingListener {
    void onPaging();
}
