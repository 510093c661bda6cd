/*
 * Helpers for Xiaomi push Thrift messages. Two methods pack conditions into a short flag value,
 * and two convert Thrift objects to and from bytes using the binary protocol.
 */
package com.xiaomi.xmpush.thrift;

import android.content.Context;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

public class au {
    /**
     * Sums a base value taken from the object's f field with 4, 8 and 16, each added only when its
     * check is true. For example, a base of 1 with only the first check true gives 5.
     */
    public static short a(Context packageContext, af thriftObject) {
        short flags = (short) (((((short) 0) + ((short) com.xiaomi.channel.commonutils.android.a_2.c(packageContext, thriftObject.f).a())) + (com.xiaomi.channel.commonutils.c.g.b(packageContext) ? 4 : (short) 0)) + (com.xiaomi.channel.commonutils.c.g.a(packageContext) ? 8 : (short) 0));
        return com.xiaomi.push.service.ai.a(packageContext, thriftObject) ? (short) (flags + 16) : flags;
    }

    /**
     * The values are 4, 2 and 1 in argument order, so the result is between 0 and 7. For example,
     * true, true, false gives 6.
     */
    public static short a(boolean appLevelSite, boolean packageLevelSite, boolean reserved) {
        short flags = (short) 0;
        if (appLevelSite) {
            flags = (short) (0 + 4);
        }
        if (packageLevelSite) {
            flags = (short) (flags + 2);
        }
        return reserved ? (short) (flags + 1) : flags;
    }

    public static <T extends TBase<T, ?>> void a(T base, byte[] msgBytes) throws TException {
        // Null input fails with a TException, whereas the reverse conversion returns null instead.
        if (msgBytes == null) {
            throw new TException("the message byte is empty.");
        }
        // Strict read and write are enabled, and the message length is passed as a read limit. The
        // object passed in is filled in place.
        new TDeserializer(new TBinaryProtocol.Factory(true, true, msgBytes.length, -1)).deserialize(base, msgBytes);
    }

    /**
     * Returns null for null input, or when serialization throws, in which case the error is
     * logged.
     */
    public static <T extends TBase<T, ?>> byte[] a(T base) {
        if (base == null) {
            return null;
        }
        try {
            return new TSerializer(new TBinaryProtocol.Factory()).serialize(base);
        } catch (TException e) {
            com.xiaomi.channel.commonutils.b.c.a("convertThriftObjectToBytes catch TException.", e);
            return null;
        }
    }
}
