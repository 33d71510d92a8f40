/*
 * JCE reply with four share strings: title at tag 0, description at tag 1, target link at tag 2
 * and image link at tag 3. writeTo emits only the non-null ones, and readFrom reads each tag with
 * the required flag false.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 分享内容
 */
public final class SGetShareContentRsp extends JceStruct {
    /**
     * Each string defaults to empty, so a default instance writes all four tags.
     */
    public String title = "";
    public String desc = "";
    public String target_url = "";
    public String image_url = "";

    public SGetShareContentRsp() {
    }

    public SGetShareContentRsp(String title, String desc, String target_url, String image_url) {
        this.title = title;
        this.desc = desc;
        this.target_url = target_url;
        this.image_url = image_url;
    }

    /**
     * The tags must stay in step with readFrom; reordering breaks decoding of data from other
     * peers.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.title != null) {
            _os.write(this.title, 0);
        }
        if (this.desc != null) {
            _os.write(this.desc, 1);
        }
        if (this.target_url != null) {
            _os.write(this.target_url, 2);
        }
        if (this.image_url != null) {
            _os.write(this.image_url, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, false);
        this.desc = _is.readString(1, false);
        this.target_url = _is.readString(2, false);
        this.image_url = _is.readString(3, false);
    }
}
