/*
 * Shows a paged list of the player's support replies, ten per page. initView requests page 0, and
 * initListeners asks for currentPage each time PagingListView calls onPaging. Each type 53 success
 * appends the items to the adapter, ends the loading state, advances currentPage, and turns paging
 * off once the last page is in. Failures and timeouts only end the loading state, so the next
 * onPaging retries the same page. Requests pass 0 as the final argument, where CsReplyOldFragment
 * passes 1.
 */
package com.prilevio.plat.support.cs.fragment;

import android.view.View;

import com.efuntw.platform.R;
import com.prilevio.plat.AndroidScape;
import com.prilevio.plat.base.ControlBaseFragment;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.plat.http.request.CsNewOrOldReplyRequest;
import com.prilevio.plat.http.request.PlatBaseRequest;
import com.prilevio.plat.http.response.BaseResponse;
import com.prilevio.plat.http.response.CsReplyListResponse;
import com.prilevio.plat.support.callback.OnPagingListener;
import com.prilevio.plat.support.cs.adapter.ReplyNewAdapter;
import com.prilevio.plat.support.cs.bean.CsReplyItemBean;
import com.prilevio.plat.support.widget.PagingListView;

import java.util.ArrayList;

public class CsReplyNewFragment extends ControlBaseFragment {

    private PagingListView listView;
    private ReplyNewAdapter adapter;
    //每页条数
    private final int pageSize = 10;
    //当前页
    private int currentPage = 0;
    /**
     * Every item received so far; the first page's list is kept as it arrives and later pages are
     * added to it.
     */
    private ArrayList<CsReplyItemBean> csReplys;
    private int current = 0;

    @Override
    protected int LayoutId() {
        return R.layout.efun_pd_cs_reply;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.cs_reply_new_title);
    }

    @Override
    public boolean loadImmediately() {
        return true;
    }

    @Override
    public boolean autoControlDoor() {
        return true;
    }

    @Override
    public void initView(View view) {
        listView = (PagingListView) view.findViewById(AndroidScape.E_id.paging_listview);
        adapter = new ReplyNewAdapter(getContext());
        // Pages are 0-based, as the server counts them and the stop check below assumes. Each
        // successful load advances currentPage, so onPaging asks for the next unloaded page.
        currentPage = 0;
        listView.setEnable(true);
        listView.setAdapter(adapter);
        requestData(createRequest(currentPage));

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initListeners() {
        listView.setOnPagingListener(new OnPagingListener() {
            @Override
            public void onPaging() {
                requestData(createRequest(currentPage));
            }
        });
    }


    @Override
    public void onSuccess(int requestType, BaseResponse<?> baseResponse) {
        super.onSuccess(requestType, baseResponse);
        // 53 is the only request type this fragment builds.
        if (requestType == 53) {
            CsReplyListResponse response = (CsReplyListResponse) baseResponse;
            if (csReplys == null) {
                csReplys = response.getData().getCsReplyItemBeans();
            } else {
                csReplys.addAll(response.getData().getCsReplyItemBeans());
            }
            adapter.appendDatas(response.getData().getCsReplyItemBeans());
            listView.completePaging();
            currentPage += 1;
            // With getTotalPage() of 3, loading pages 0, 1 and 2 leaves currentPage at 1, 2 and 3;
            // only 3 + 1 > 3 disables paging, after all three pages. A total of 0 or 1 disables
            // paging after the first page.
            if ((currentPage + 1) > response.getData().getTotalPage()) {

                listView.setEnable(false);
            }

        }
    }

    @Override
    public void onFailure(int requestType, PlatBaseRequest platBaseRequest) {
        super.onFailure(requestType, platBaseRequest);
        // Ending the loading state without advancing currentPage lets the next onPaging ask for
        // the same page again.
        listView.completePaging();
    }

    @Override
    public void onTimeout(int requestType, PlatBaseRequest platBaseRequest) {
        super.onTimeout(requestType, platBaseRequest);
        listView.completePaging();
    }

    private CsNewOrOldReplyRequest createRequest(int currentPage) {
        // The page index and fixed size of 10 go with the user's token; the final 0 is the only
        // argument that differs from CsReplyOldFragment's request.
        CsNewOrOldReplyRequest request = new CsNewOrOldReplyRequest(getActivity(), PlatDataManager.getInstanse().getUserData().getToken(), currentPage, pageSize, 0);
        request.setReqType(53);
        return request;
    }

}
