/*
 * Guest ID photos waiting for review: the document type, a prompt text, the image paths and the
 * guest's mobile. The list is not initialized here, so it stays null unless the parsed reply
 * supplies it.
 */
package com.galbevan.operator.order.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 待审核的房客证件照片
 */
public class RespAuditImageList implements Serializable {
    private String documentType; // 证件类型
    private String prompt; // 提示
    private List<String> imagePathList; // 图片地址
    private String mobile; // 房客手机号

    public String getDocumentType() {
        return documentType;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public String getMobile() {
        return mobile;
    }
}
