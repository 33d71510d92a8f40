/*
 * JCE reply holding a list of SDanmaku at tag 0 and a long at tag 1. readFrom decodes the list by
 * passing a one-element template list, and writeTo leaves tag 0 out when the list is null.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 最新弹幕和下一次的起始index
 */
public final class SGetLatestDanmakuRsp extends JceStruct {
    /**
     * Shared by all instances and never read for its content: its single empty SDanmaku tells read
     * what element type to build.
     */
    static ArrayList<SDanmaku> cache_danmakus = new ArrayList<>();

    static {
        cache_danmakus.add(new SDanmaku());
    }

    /**
     * Starts null, unlike the string fields in sibling structs, so an instance that has been
     * neither read nor filled writes no tag 0.
     */
    public ArrayList<SDanmaku> danmakus = null;
    public long next_index = 0;

    public SGetLatestDanmakuRsp() {
    }

    public SGetLatestDanmakuRsp(ArrayList<SDanmaku> danmakus, long next_index) {
        this.danmakus = danmakus;
        this.next_index = next_index;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.danmakus != null) {
            _os.write(this.danmakus, 0);
        }
        _os.write(this.next_index, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Unchecked cast of the decoded list to ArrayList<SDanmaku>; no element check happens
        // here.
        this.danmakus = (ArrayList) _is.read(cache_danmakus, 0, false);
        this.next_index = _is.read(this.next_index, 1, false);
    }
}
