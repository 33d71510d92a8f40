/*
 * Describes one game entry as a Jce struct of nine tagged fields: four strings at tags 0 to 3,
 * three ints at tags 4 to 6, a bind_tips string at tag 7 and a nested SGameBindInfo at tag 8.
 * SGetGameListRsp carries a list of these entries. writeTo emits the strings and the nested struct
 * only when they are non-null but always emits the ints. readFrom decodes the tags in the same
 * order, using cache_bind_data as the template for tag 8.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qgame.live.protocol.QGameAnchorGame.SGameBindInfo;

public final class SGameInfo extends JceStruct {
    /**
     * Static sample instance shared by all SGameInfo objects; readFrom hands it to the reader so
     * that tag 8 is decoded as an SGameBindInfo.
     */
    static SGameBindInfo cache_bind_data = new SGameBindInfo();
    static int cache_recommended_clarity_value = 0;
    public String appid = "";
    public SGameBindInfo bind_data = null;
    public String bind_tips = "";
    public String game_icon_url = "";
    public String game_name = "";
    public int if_need_bind = 0;
    public int is_vertical = 0;
    public String package_name = "";
    public int recommended_clarity_value = 0;

    public SGameInfo() {
    }

    /**
     * Arguments follow tag order 0 to 8, which differs from the name-sorted order of the field
     * declarations.
     */
    public SGameInfo(String appid, String game_name, String game_icon_url, String package_name, int recommended_clarity_value, int is_vertical, int if_need_bind, String bind_tips, SGameBindInfo bind_data) {
        this.appid = appid;
        this.game_name = game_name;
        this.game_icon_url = game_icon_url;
        this.package_name = package_name;
        this.recommended_clarity_value = recommended_clarity_value;
        this.is_vertical = is_vertical;
        this.if_need_bind = if_need_bind;
        this.bind_tips = bind_tips;
        this.bind_data = bind_data;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String appId = this.appid;
        if (appId != null) {
            _os.write(appId, 0);
        }
        String gameName = this.game_name;
        if (gameName != null) {
            _os.write(gameName, 1);
        }
        String gameIconUrl = this.game_icon_url;
        if (gameIconUrl != null) {
            _os.write(gameIconUrl, 2);
        }
        String packageName = this.package_name;
        if (packageName != null) {
            _os.write(packageName, 3);
        }
        _os.write(this.recommended_clarity_value, 4);
        _os.write(this.is_vertical, 5);
        _os.write(this.if_need_bind, 6);
        String bindTips = this.bind_tips;
        if (bindTips != null) {
            _os.write(bindTips, 7);
        }
        // bind_data starts as null, so a default-constructed SGameInfo writes no tag 8 at all.
        SGameBindInfo bindData = this.bind_data;
        if (bindData != null) {
            _os.write(bindData, 8);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.appid = _is.readString(0, false);
        this.game_name = _is.readString(1, false);
        this.game_icon_url = _is.readString(2, false);
        this.package_name = _is.readString(3, false);
        this.recommended_clarity_value = _is.read(this.recommended_clarity_value, 4, false);
        this.is_vertical = _is.read(this.is_vertical, 5, false);
        this.if_need_bind = _is.read(this.if_need_bind, 6, false);
        this.bind_tips = _is.readString(7, false);
        this.bind_data = (SGameBindInfo) _is.read(cache_bind_data, 8, false);
    }
}
