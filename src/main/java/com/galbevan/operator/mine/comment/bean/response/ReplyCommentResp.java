/*
 * Reply bean for posting or deleting a reply; the result flag is false unless the reply sets it
 * true.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

/**
 * result 为 true 表示提交成功
 */
public class ReplyCommentResp implements Serializable {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
