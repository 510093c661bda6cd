/*
 * Encrypts a string with AES under a fixed built-in key and returns single-line Base64. SignUtil
 * feeds it an MD5 value of the content.
 */
package com.velvovan.common.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名加密：AES/ECB/PKCS5Padding，密钥为 CRYPTO_KEY 的 MD5 摘要(16字节)，结果 Base64(不换行)
 */
public class CryptoUtil {
    private static final String CRYPTO_KEY = "YOUR_CRYPTO_KEY";

    public static String encrypt(String content) throws Exception {
        // MD5 always yields 16 bytes, so the cipher runs as AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(CRYPTO_KEY.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
