/*
 * JCE response to a start-live request, holding five strings under tags 0 to 4. writeTo skips any
 * that are null, and readFrom reads each tag with the required flag false.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 申请直播的结果：直播id、会话id、推流和播放地址、编码配置（json）
 */
public final class SApplyLiveRsp extends JceStruct {
    public String pid = "";
    public String sid = "";
    public String push_url = "";
    public String play_url = "";
    /**
     * Carried as raw text; turning it into a config object happens outside this class.
     */
    public String model_config = "";

    public SApplyLiveRsp() {
    }

    public SApplyLiveRsp(String pid, String sid, String push_url, String play_url, String model_config) {
        this.pid = pid;
        this.sid = sid;
        this.push_url = push_url;
        this.play_url = play_url;
        this.model_config = model_config;
    }

    /**
     * The tag order must stay 0 to 4 and match readFrom; renumbering breaks compatibility with
     * existing peers.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.pid != null) {
            _os.write(this.pid, 0);
        }
        if (this.sid != null) {
            _os.write(this.sid, 1);
        }
        if (this.push_url != null) {
            _os.write(this.push_url, 2);
        }
        if (this.play_url != null) {
            _os.write(this.play_url, 3);
        }
        if (this.model_config != null) {
            _os.write(this.model_config, 4);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.pid = _is.readString(0, false);
        this.sid = _is.readString(1, false);
        this.push_url = _is.readString(2, false);
        this.play_url = _is.readString(3, false);
        this.model_config = _is.readString(4, false);
    }
}
