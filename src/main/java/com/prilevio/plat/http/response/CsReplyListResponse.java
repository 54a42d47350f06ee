/*
 * Response data for one page of questions: the status fields, the total page count and that page's
 * items. totalPage stays 0 and the list stays empty when the server omits them.
 */
package com.prilevio.plat.http.response;

import com.prilevio.plat.support.cs.bean.CsReplyItemBean;

import java.util.ArrayList;

public class CsReplyListResponse extends BaseResponse<CsReplyListResponse.Page> {

    public static class Page extends CommonStatusResponse.Status {
        private int totalPage;
        private ArrayList<CsReplyItemBean> list = new ArrayList<CsReplyItemBean>();

        public int getTotalPage() {
            return totalPage;
        }

        public ArrayList<CsReplyItemBean> getCsReplyItemBeans() {
            return list;
        }
    }
}
