/*
 * Holds whether a comment invitation is possible for an order, as an int state, and a text reason;
 * the two are plain mutable fields that nothing checks against each other.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

public class InviteCommentInfo implements Serializable {
    /**
     * Defaults to 0 until set; this class defines no constants for its values.
     */
    private int inviteCommentState;
    /**
     * Null until set, and toString then prints the text null inside the quotes.
     */
    private String unableCommentReason;

    public int getInviteCommentState() {
        return inviteCommentState;
    }

    public void setInviteCommentState(int inviteCommentState) {
        this.inviteCommentState = inviteCommentState;
    }

    public String getUnableCommentReason() {
        return unableCommentReason;
    }

    public void setUnableCommentReason(String unableCommentReason) {
        this.unableCommentReason = unableCommentReason;
    }

    @Override
    public String toString() {
        return "InviteCommentInfo{" +
                "inviteCommentState=" + inviteCommentState +
                ", unableCommentReason='" + unableCommentReason + '\'' +
                '}';
    }
}
