/*
 * Derives a 16-byte AES key as the MD5 digest of the UTF-8 bytes of the MSDK key followed by the
 * seed. A null MSDK key adds nothing to the digest input.
 */
package com.tencent.msdk.crypto;

import com.tencent.msdk.WeGame;

import java.security.MessageDigest;

/**
 * 加密密钥：md5(msdkKey + seed)，16字节
 */
public class KeyHelper {
    public static byte[] getKey(String seed) {
        try {
            String msdkKey = WeGame.getInstance().getMSDKKey();
            return MessageDigest.getInstance("MD5").digest(((msdkKey == null ? "" : msdkKey) + seed).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
