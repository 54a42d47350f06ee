/*
 * Posts to cs/replies for one page of questions, parsed into a CsReplyListResponse.
 */
package com.prilevio.plat.http.request;

import android.app.Activity;

import com.prilevio.plat.http.response.CsReplyListResponse;

/**
 * One page of the new (type 0) or old (type 1) questions.
 */
public class CsNewOrOldReplyRequest extends PlatBaseRequest {

    public CsNewOrOldReplyRequest(Activity activity, String token, int page, int pageSize, int type) {
        super("cs/replies", CsReplyListResponse.class, token);
        // The numbers travel as decimal strings after the token; for example, page 2 and pageSize
        // 10 become page=2&pageSize=10.
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
    }
}
