/*
 * Jce response struct with three strings: share_title at tag 0, share_subtitle at tag 1 and
 * target_url at tag 2. Each is written only when non-null and read back from the same tag.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SLiveStartRsp extends JceStruct {
    /**
     * Fields are declared in name order, not tag order; writeTo and readFrom fix the tags.
     */
    public String share_subtitle = "";
    public String share_title = "";
    public String target_url = "";

    public SLiveStartRsp() {
    }

    public SLiveStartRsp(String share_title, String share_subtitle, String target_url, String banned_reason) {
        this.share_title = share_title;
        this.share_subtitle = share_subtitle;
        this.target_url = target_url;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String shareTitle = this.share_title;
        if (shareTitle != null) {
            _os.write(shareTitle, 0);
        }
        String shareSubtitle = this.share_subtitle;
        if (shareSubtitle != null) {
            _os.write(shareSubtitle, 1);
        }
        String targetUrl = this.target_url;
        if (targetUrl != null) {
            _os.write(targetUrl, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.share_title = _is.readString(0, false);
        this.share_subtitle = _is.readString(1, false);
        this.target_url = _is.readString(2, false);
    }
}
