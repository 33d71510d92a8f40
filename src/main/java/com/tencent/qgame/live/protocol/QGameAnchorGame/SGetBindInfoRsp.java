/*
 * Returns bind records grouped by string key as a Jce struct whose only field, at tag 0, maps
 * strings to lists of SGameBindInfo. writeTo emits the map only when it is non-null, and readFrom
 * decodes it using the static cache_bind_info template that the static block builds.
 */
package com.tencent.qgame.live.protocol.QGameAnchorGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SGetBindInfoRsp extends JceStruct {
    /**
     * Shared by every instance; it is filled once when the class loads, and readFrom only passes
     * it to the reader as a template.
     */
    static Map<String, ArrayList<SGameBindInfo>> cache_bind_info = new HashMap();
    public Map<String, ArrayList<SGameBindInfo>> bind_info = null;

    // Prototype entry that tells the Jce reader the map's key and value types
    static {
        String key = "";
        ArrayList<SGameBindInfo> list = new ArrayList<>();
        list.add(new SGameBindInfo());
        cache_bind_info.put(key, list);
    }

    public SGetBindInfoRsp() {
    }

    public SGetBindInfoRsp(Map<String, ArrayList<SGameBindInfo>> bind_info) {
        this.bind_info = bind_info;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        Map<String, ArrayList<SGameBindInfo>> bindInfo = this.bind_info;
        if (bindInfo != null) {
            _os.write(bindInfo, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.bind_info = (Map) _is.read(cache_bind_info, 0, false);
    }
}
