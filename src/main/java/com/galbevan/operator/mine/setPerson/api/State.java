/*
 * Reply body for operations such as the profile update: two success flags plus a server message.
 * It has getters only, so nothing in this class sets the fields.
 */
package com.galbevan.operator.mine.setPerson.api;

import java.io.Serializable;

/**
 * 操作结果: state/result 表示是否成功, content 是服务端给出的提示文字.
 */
public class State implements Serializable {

    private boolean state;
    private boolean result;
    private String content;

    public boolean isState() {
        return state;
    }

    public boolean isResult() {
        return result;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "State{" +
                "state=" + state +
                ", result=" + result +
                ", content='" + content + '\'' +
                '}';
    }
}
