/*
 * Carries the result of the game being launched from a platform, with any extra key/value pairs
 * held in extInfo.
 */
package com.tencent.msdk.api;

import java.util.Vector;

/**
 * 平台拉起游戏的结果
 */
public class WakeupRet {
    public int flag = -1;
    public String desc = "";
    public int platform = 0;
    public String open_id = "";
    public String media_tag_name = "";
    public String messageExt = "";
    public String lang = "";
    public String country = "";
    public Vector<KVPair> extInfo = new Vector<KVPair>();

    /**
     * Omits lang and country. Each pair prints as key=value followed by a space, so pairs (a,1)
     * and (b,2) give "a=1 b=2 " with a trailing space. Because there is no toString override,
     * plain concatenation shows Object's default text instead of this.
     */
    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        sb.append("flag: ").append(flag).append("; desc: ").append(desc).append("; platform: ").append(platform)
                .append("; open_id: ").append(open_id).append("; media_tag_name: ").append(media_tag_name)
                .append("; messageExt: ").append(messageExt).append("; extInfo: ");
        for (KVPair kv : extInfo) {
            sb.append(kv.key).append('=').append(kv.value).append(' ');
        }
        return sb.toString();
    }
}
