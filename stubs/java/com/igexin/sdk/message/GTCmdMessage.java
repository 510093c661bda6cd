// Stand-in for the Getui (个推) SDK's com.igexin.sdk.message.GTCmdMessage (command result base).
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
