/*
 * Jce response struct that carries a list of SGameInfo entries at tag 0. writeTo writes the list
 * only when game_list is non-null. readFrom decodes it using the static cache_game_list, which
 * holds one default SGameInfo as the element sample.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SGetGameListRsp extends JceStruct {
    static ArrayList<SGameInfo> cache_game_list = new ArrayList<>();
    public ArrayList<SGameInfo> game_list = null;

    static {
        cache_game_list.add(new SGameInfo());
    }

    public SGetGameListRsp() {
    }

    public SGetGameListRsp(ArrayList<SGameInfo> game_list) {
        this.game_list = game_list;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        ArrayList<SGameInfo> gameList = this.game_list;
        if (gameList != null) {
            _os.write(gameList, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.game_list = (ArrayList) _is.read(cache_game_list, 0, false);
    }
}
