/*
 * Holds a mutable pair of strings; the no-argument constructor leaves both the key and the value
 * empty.
 */
package com.tencent.msdk.api;

public class KVPair {
    public String key = "";
    public String value = "";

    public KVPair() {
    }

    public KVPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
