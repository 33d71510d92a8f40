/*
 * Carries a card-adding result whose flag starts at -1 and whose strings start empty. toString
 * prints flag, desc, open_id and the card list, but leaves out platform and extInfo.
 */
package com.tencent.msdk.api;

import java.util.Vector;

/**
 * 微信插卡结果
 */
public class CardRet {
    public int platform = 0;
    public int flag = -1;
    public String desc = "";
    public String open_id = "";
    public String wx_card_list = "";
    public Vector<KVPair> extInfo = new Vector<KVPair>();

    @Override
    public String toString() {
        return "flag: " + flag + "; desc: " + desc + "; open_id: " + open_id + "; wx_card_list: " + wx_card_list;
    }
}
