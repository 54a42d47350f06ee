/*
 * Response data with the status code and message plus the thread's reply rows. The list starts
 * empty, so an absent details field yields no rows.
 */
package com.prilevio.plat.http.response;

import com.prilevio.plat.support.cs.bean.ReplyDetail;

import java.util.ArrayList;

public class CsReplyDetailResponse extends BaseResponse<CsReplyDetailResponse.Detail> {

    public static class Detail extends CommonStatusResponse.Status {
        private ArrayList<ReplyDetail> details = new ArrayList<ReplyDetail>();

        public ArrayList<ReplyDetail> getmDetails() {
            return details;
        }
    }
}
