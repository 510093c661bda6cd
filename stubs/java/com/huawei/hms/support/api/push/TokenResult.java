// Stand-in for Huawei HMS 2.x com.huawei.hms.support.api.push.TokenResult: HMS 2.x delivers the token
// itself to PushReceiver.onToken, not in this result.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
