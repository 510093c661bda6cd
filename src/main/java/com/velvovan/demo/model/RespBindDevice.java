/*
 * Reply to the bind request: state is the success flag read through isState, and toString lists
 * all three fields.
 */
package com.velvovan.demo.model;

import java.io.Serializable;

/**
 * 测试页绑定结果：是否成功，以及服务端保存的设置
 */
public class RespBindDevice implements Serializable {

    private boolean state;
    private int setting;
    private String key;

    public boolean isState() {
        return state;
    }

    @Override
    public String toString() {
        return "RespBindDevice{" +
                "state=" + state +
                ", setting=" + setting +
                ", key='" + key + '\'' +
                '}';
    }
}
