/*
 * Posts the reply id, the new content and an images string to cs/reask after the token. The answer
 * maps to a CommonStatusResponse.
 */
package com.prilevio.plat.http.request;

import android.app.Activity;

import com.prilevio.plat.http.response.CommonStatusResponse;

/**
 * Asks again in a question's thread.
 */
public class CsReplyReAskRequest extends PlatBaseRequest {

    public CsReplyReAskRequest(Activity activity, String token, String replyId, String content, String images) {
        super("cs/reask", CommonStatusResponse.class, token);
        params.put("replyId", replyId);
        params.put("content", content);
        params.put("images", images);
    }
}
