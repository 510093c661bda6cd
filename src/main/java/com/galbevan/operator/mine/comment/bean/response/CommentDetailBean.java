/*
 * Holds the data of one comment detail response as a plain serializable bean. It has scalar state
 * fields, nested order, tenant, landlord and comment objects, and two tip strings, each read and
 * written through a getter and setter pair with no validation or derived values. Whatever fills
 * the fields, such as a deserializer or calling code, decides their content, and unset fields keep
 * the Java defaults of 0, false or null. toString concatenates every field for logging and hands
 * nested objects to their own toString.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

/**
 * Java serialization of an instance also serializes each non-null nested object, so every type
 * reached from these fields must itself be Serializable for that to succeed; CommentOrderInfo and
 * CommentInfo are.
 */
public class CommentDetailBean implements Serializable {
    private int commentState;
    private String commentStateName;
    private int sourceId;
    private String sourceContent;
    private String commentRule;
    private CommentOrderInfo orderInfo;
    private TenantInfo tenantInfo;
    private LandlordInfo landlordInfo;
    /**
     * The two boolean fields keep the is prefix while their accessors drop it, so bean
     * introspection sees properties named daysLimited and commentRefused, whereas anything mapping
     * by field name sees isDaysLimited and isCommentRefused.
     */
    private boolean isDaysLimited;
    private boolean isCommentRefused;
    private String tenantTip;
    private String landlordTip;
    private LandlordCommentItem landlordComment;
    private CommentInfo commentInfo;



    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public String getCommentStateName() {
        return commentStateName;
    }

    public void setCommentStateName(String commentStateName) {
        this.commentStateName = commentStateName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public String getCommentRule() {
        return commentRule;
    }

    public void setCommentRule(String commentRule) {
        this.commentRule = commentRule;
    }

    public CommentOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(CommentOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public TenantInfo getTenantInfo() {
        return tenantInfo;
    }

    public void setTenantInfo(TenantInfo tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    public LandlordInfo getLandlordInfo() {
        return landlordInfo;
    }

    public void setLandlordInfo(LandlordInfo landlordInfo) {
        this.landlordInfo = landlordInfo;
    }

    public boolean isDaysLimited() {
        return isDaysLimited;
    }

    public void setDaysLimited(boolean daysLimited) {
        isDaysLimited = daysLimited;
    }

    public boolean isCommentRefused() {
        return isCommentRefused;
    }

    public void setCommentRefused(boolean commentRefused) {
        isCommentRefused = commentRefused;
    }

    public String getTenantTip() {
        return tenantTip;
    }

    public void setTenantTip(String tenantTip) {
        this.tenantTip = tenantTip;
    }

    public String getLandlordTip() {
        return landlordTip;
    }

    public void setLandlordTip(String landlordTip) {
        this.landlordTip = landlordTip;
    }

    public LandlordCommentItem getLandlordComment() {
        return landlordComment;
    }

    public void setLandlordComment(LandlordCommentItem landlordComment) {
        this.landlordComment = landlordComment;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null ones print as null. Nested objects
        // print through their own toString, so commentInfo, whose class defines none, shows as its
        // class name and hash.
        return "CommentDetailBean{" +
                "commentState=" + commentState +
                ", commentStateName='" + commentStateName + '\'' +
                ", sourceId=" + sourceId +
                ", sourceContent='" + sourceContent + '\'' +
                ", commentRule='" + commentRule + '\'' +
                ", orderInfo=" + orderInfo +
                ", tenantInfo=" + tenantInfo +
                ", landlordInfo=" + landlordInfo +
                ", isDaysLimited=" + isDaysLimited +
                ", isCommentRefused=" + isCommentRefused +
                ", tenantTip='" + tenantTip + '\'' +
                ", landlordTip='" + landlordTip + '\'' +
                ", landlordComment=" + landlordComment +
                ", commentInfo=" + commentInfo +
                '}';
    }
}
