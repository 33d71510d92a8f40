/*
 * Encrypts byte arrays with AES/ECB/PKCS5Padding under a key fixed at construction, and wraps
 * every cipher error in an unchecked IllegalStateException.
 */
package com.tencent.msdk.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 参数加密：AES/ECB/PKCS5Padding，密钥由KeyHelper给出
 */
public class CryptoEngine {
    private final SecretKeySpec key;

    public CryptoEngine(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) {
        try {
            // Each call builds its own Cipher, so calls on one engine share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
