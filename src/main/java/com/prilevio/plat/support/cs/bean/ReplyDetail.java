package com.prilevio.plat.support.cs.bean;

/**
 * One row of a question's thread: a support ("cs") or player ("player") reply.
 */
public class ReplyDetail {

    private String id;
    private String replyRole;
    private String content;
    private String icon;
    private String replyTime;
    /** Stars the player gave a support reply, 0 while ungraded. */
    private int score;

    public String getId() {
        return id;
    }

    public String getReplyRole() {
        return replyRole;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
