/*
 * Builds the request signature by hashing the key followed by the timestamp with MD5 and
 * lowercasing the hex; a null key counts as empty.
 */
package com.tencent.msdk.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：md5(msdkKey + timestamp)的十六进制小写串
 */
public class MsdkSig {
    public static String make(String timestamp, String msdkKey) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(((msdkKey == null ? "" : msdkKey) + timestamp).getBytes("UTF-8"));
            return HexUtil.bytes2HexStr(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
