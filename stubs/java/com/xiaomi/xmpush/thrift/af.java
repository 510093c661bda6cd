// Stand-in for a Xiaomi MiPush SDK internal (obfuscated thrift message class com.xiaomi.xmpush.thrift.af),
// with only the field au.java reads: f, the target package name.
package com.xiaomi.xmpush.thrift;

public class af {
    public String f;
}
