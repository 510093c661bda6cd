/*
 * Long-connection server address. hostAddr and hostPort are meaningful only when state is 1, and
 * the port arrives as a string.
 */
package com.galbevan.pushlib.bean.resp;

import java.io.Serializable;

/**
 * 长链接地址: state 为 1 时 hostAddr/hostPort 可用
 */
public class RespSocketHost implements Serializable {

    private int state;
    private String hostAddr;
    private String hostPort;

    public int getState() {
        return state;
    }

    public String getHostAddr() {
        return hostAddr;
    }

    public String getHostPort() {
        return hostPort;
    }
}
