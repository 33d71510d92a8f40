/*
 * JCE reply holding the cover address at tag 0; writeTo skips it when null, and readFrom reads it
 * with the required flag false.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 直播封面地址
 */
public final class SGetShowCoverRsp extends JceStruct {
    /**
     * Plain text; no format check happens here.
     */
    public String cover_url = "";

    public SGetShowCoverRsp() {
    }

    public SGetShowCoverRsp(String cover_url) {
        this.cover_url = cover_url;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.cover_url != null) {
            _os.write(this.cover_url, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.cover_url = _is.readString(0, false);
    }
}
