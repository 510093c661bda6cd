// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.MiPushCommandMessage: a command result whose
// arguments hold, for the register command, the regId.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private List<String> commandArguments;

    public MiPushCommandMessage(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
