// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.channel.commonutils.logger.LoggerInterface: the two
// log methods the app implements.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
