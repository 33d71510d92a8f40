/*
 * JCE request for a page of danmaku: the video id at tag 0, a long start index at tag 1 and an int
 * count at tag 2. The two numbers are always written, and the id only when non-null.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 取最新弹幕：从index开始最多count条
 */
public final class SGetLatestDanmakuReq extends JceStruct {
    public String vid = "";
    /**
     * A long, matching the long index that GetLatestDanmaks takes and the long next_index the
     * reply returns.
     */
    public long index = 0;
    /**
     * Zero is sent as-is when unset; no bound is applied here.
     */
    public int count = 0;

    public SGetLatestDanmakuReq() {
    }

    public SGetLatestDanmakuReq(String vid, long index, int count) {
        this.vid = vid;
        this.index = index;
        this.count = count;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.vid != null) {
            _os.write(this.vid, 0);
        }
        _os.write(this.index, 1);
        _os.write(this.count, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.vid = _is.readString(0, false);
        this.index = _is.read(this.index, 1, false);
        this.count = _is.read(this.count, 2, false);
    }
}
