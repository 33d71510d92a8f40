/*
 * Hex-encodes bytes by delegating entirely to com.tools.Tools.bytes2Hex.
 */
package com.tencent.msdk.tools;

/**
 * 十六进制编码
 */
public class HexUtil {
    public static String bytes2HexStr(byte[] bytes) {
        return com.tools.Tools.bytes2Hex(bytes);
    }
}
