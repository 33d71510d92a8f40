/*
 * JCE request for encoder settings: three ints at tags 0 to 2 and the game id string at tag 3. The
 * ints are always written, so a default instance sends zeros for density, width and height, while
 * a null game id leaves tag 3 out.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 取编码配置：屏幕密度、宽、高和游戏
 */
public final class SGetModelConfigReq extends JceStruct {
    public int dpi = 0;
    public int width = 0;
    public int height = 0;
    public String game_id = "";

    public SGetModelConfigReq() {
    }

    public SGetModelConfigReq(int dpi, int width, int height, String game_id) {
        this.dpi = dpi;
        this.width = width;
        this.height = height;
        this.game_id = game_id;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.dpi, 0);
        // Width and height are separate tags, so a 1080 by 1920 screen goes out as 1080 at tag 1
        // and 1920 at tag 2; swapping them changes the request.
        _os.write(this.width, 1);
        _os.write(this.height, 2);
        if (this.game_id != null) {
            _os.write(this.game_id, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.dpi = _is.read(this.dpi, 0, false);
        this.width = _is.read(this.width, 1, false);
        this.height = _is.read(this.height, 2, false);
        this.game_id = _is.readString(3, false);
    }
}
