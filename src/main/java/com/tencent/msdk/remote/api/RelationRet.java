/*
 * Result of a relation query: flag starts at -1 and platform at 0 until filled, and toString gives
 * flag, description, platform, person count and then one PersonInfo per line.
 */
package com.tencent.msdk.remote.api;

import java.util.Vector;

/**
 * 关系链查询结果
 */
public class RelationRet {
    public int flag = -1;
    public String desc = "";
    public int platform = 0;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        sb.append("flag: ").append(flag).append("; desc: ").append(desc).append("; platform: ").append(platform)
                .append("; persons: ").append(persons.size());
        for (PersonInfo p : persons) {
            sb.append("\n").append(p);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toLogString();
    }
}
