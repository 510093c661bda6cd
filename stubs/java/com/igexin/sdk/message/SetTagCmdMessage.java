// Stand-in for the Getui (个推) SDK's com.igexin.sdk.message.SetTagCmdMessage (set-tag result, action 10009).
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
