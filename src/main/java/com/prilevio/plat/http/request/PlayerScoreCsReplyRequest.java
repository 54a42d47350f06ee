/*
 * Sends a reply id and a score string to cs/score after the token, and reads the answer back as a
 * CommonStatusResponse.
 */
package com.prilevio.plat.http.request;

import com.prilevio.plat.http.response.CommonStatusResponse;

/**
 * The player's stars for a support reply.
 */
public class PlayerScoreCsReplyRequest extends PlatBaseRequest {

    public PlayerScoreCsReplyRequest(String token, String replyId, String score) {
        super("cs/score", CommonStatusResponse.class, token);
        params.put("replyId", replyId);
        params.put("score", score);
    }
}
