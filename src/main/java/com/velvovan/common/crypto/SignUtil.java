package com.velvovan.common.crypto;

import com.velvovan.common.util.Md5Utils;

/**
 * 签名：对 参数值+盐 取 MD5 后加密
 */
public class SignUtil {

    public static String sign(String content) throws Exception {
        return CryptoUtil.encrypt(Md5Utils.md5(content));
    }
}
