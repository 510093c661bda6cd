// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.MiPushMessage (a pass-through message or a
// clicked notification): only its content.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
