/*
 * Posts the token and question id to cs/detail; the answer parses into a CsReplyDetailResponse
 * holding the thread's rows.
 */
package com.prilevio.plat.http.request;

import android.app.Activity;

import com.prilevio.plat.http.response.CsReplyDetailResponse;

/**
 * The reply rows of one question.
 */
public class CsQuestionDetailRequest extends PlatBaseRequest {

    public CsQuestionDetailRequest(Activity activity, String token, String questionId) {
        super("cs/detail", CsReplyDetailResponse.class, token);
        params.put("questionId", questionId);
    }
}
