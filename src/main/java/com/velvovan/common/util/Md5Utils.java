/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.velvovan.common.util;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String code) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under different charsets.
            md5.update(code.getBytes());
            byte[] bytes = md5.digest();
            // 十六进制的字符
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < bytes.length; offset++) {
                int i = bytes[offset];
                // Java bytes are signed: adding 256 maps -1 to 255, written ff. Values under 16
                // get a leading 0, e.g. 10 becomes 0a, so the result is always 32 characters long.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
            // Prints the full hash and its middle 16 characters, offsets 8 to 24, to standard
            // output.
            System.out.println("result: " + buf.toString());
            System.out.println("result: " + buf.toString().substring(8, 24));
        } catch (Exception e) {
            // Any failure, including a null code, leaves result null.
            e.printStackTrace();
        }
        return result;
    }
}
