// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.ErrorCode: the result code of a command that worked.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0L;
}
