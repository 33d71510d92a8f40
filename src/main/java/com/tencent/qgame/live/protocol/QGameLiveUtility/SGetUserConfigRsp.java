/*
 * JCE reply with two ints and a string: tags 0 and 1 are always written, tag 2 only when non-null.
 * readFrom reads all three with the required flag false.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 用户配置：日志级别、是否转存YUV、其余配置（json）
 */
public final class SGetUserConfigRsp extends JceStruct {
    public int log_level = 0;
    /**
     * An int rather than a boolean, so any value arrives unchanged; callers decide how a non-zero
     * value is treated.
     */
    public int dump_yuv_enabled = 0;
    /**
     * Extra settings as text, separate from the two numeric fields above.
     */
    public String user_config = "";

    public SGetUserConfigRsp() {
    }

    public SGetUserConfigRsp(int log_level, int dump_yuv_enabled, String user_config) {
        this.log_level = log_level;
        this.dump_yuv_enabled = dump_yuv_enabled;
        this.user_config = user_config;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.log_level, 0);
        _os.write(this.dump_yuv_enabled, 1);
        if (this.user_config != null) {
            _os.write(this.user_config, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.log_level = _is.read(this.log_level, 0, false);
        this.dump_yuv_enabled = _is.read(this.dump_yuv_enabled, 1, false);
        this.user_config = _is.readString(2, false);
    }
}
