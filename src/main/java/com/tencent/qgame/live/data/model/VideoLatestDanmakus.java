/*
 * Holds a fetched page of danmaku entries, each a nick and a message, and the index to ask for
 * next; the outer and nested classes both implement Serializable.
 */
package com.tencent.qgame.live.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 最新弹幕和下一次拉取的起始index
 */
public class VideoLatestDanmakus implements Serializable {
    public ArrayList<Danmaku> danmakus = new ArrayList<Danmaku>();
    public long nextIndex;

    /**
     * 一条弹幕
     */
    public static class Danmaku implements Serializable {
        public String nick = "";
        public String msg = "";

        public Danmaku(String nick, String msg) {
            this.nick = nick;
            this.msg = msg;
        }
    }
}
