/*
 * Plain data for one person, with every string starting empty; toString prints only name, openid,
 * gender and place, leaving out pictures, distance, time and language.
 */
package com.tencent.msdk.remote.api;

/**
 * 好友或附近的人的资料
 */
public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public float distance;
    public boolean isFriend;
    public long timestamp;
    public String lang = "";
    public String country = "";

    @Override
    public String toString() {
        return "nickName: " + nickName + "; openId: " + openId + "; gender: " + gender + "; province: " + province + "; city: " + city;
    }
}
