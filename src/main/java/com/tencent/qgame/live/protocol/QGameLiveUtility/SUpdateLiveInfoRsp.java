/*
 * Jce response struct with share_title at tag 0 and share_subtitle at tag 1, the same two tags
 * SLiveStartRsp uses for those fields. writeTo leaves out whichever is null, and readFrom reads
 * both tags back.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SUpdateLiveInfoRsp extends JceStruct {
    public String share_subtitle = "";
    public String share_title = "";

    public SUpdateLiveInfoRsp() {
    }

    /**
     * Both strings default to empty, so a no-arg instance still writes both tags.
     */
    public SUpdateLiveInfoRsp(String share_title, String share_subtitle) {
        this.share_title = share_title;
        this.share_subtitle = share_subtitle;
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
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.share_title = _is.readString(0, false);
        this.share_subtitle = _is.readString(1, false);
    }
}
