/*
 * One question row. It is Serializable so ReplyNewAdapter can pass it in a fragment's argument
 * Bundle.
 */
package com.prilevio.plat.support.cs.bean;

import java.io.Serializable;

/**
 * One question of the reply lists.
 */
public class CsReplyItemBean implements Serializable {

    private String tgppid;
    private String question;

    public String getTgppid() {
        return tgppid;
    }

    public String getQuestion() {
        return question;
    }
}
