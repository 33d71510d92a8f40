/*
 * String message-type tags, each equal to its own field name after the prefix, plus the integer
 * result codes for sharing. They extend Constant, so these sit next to the inherited constants
 * under one type.
 */
package com.example.wegame;

import com.galberio.Constant;

public class Constant_Tencent extends Constant {

    /**
     * Tag strings are compared by value, so a tag must not be changed unless every sender and
     * receiver changes with it.
     */
    public static final String UnityMessageType_Feedback = "Feedback";

    public static final String UnityMessageType_SendToQQGameFriend = "SendToQQGameFriend";
    public static final String UnityMessageType_GameFriendsInfo = "GameFriendsInfo";
    public static final String UnityMessageType_GetNearbyPersonInfo = "GetNearbyPersonInfo";

    //QQ/微信退群
    public static final String UnityMessageType_WGUnbindQQGroup = "WGUnbindQQGroup";
    //QQ/微信加群
    public static final String UnityMessageType_WGJoinWXGroup = "WGJoinWXGroup";
    public static final String UnityMessageType_WGJoinQQGroup = "WGJoinQQGroup";
    //QQ/微信分享图片至游戏好友
    public static final String UnityMessageType_WGSendToQQWithPhoto = "WGSendToQQWithPhoto";
    //QQ/微信分享信息至游戏好友
    public static final String UnityMessageType_WGSendToQQ = "WGSendToQQ";
    // 群组绑定
    public static final String UnityMessageType_WGBindQQGroup = "WGBindQQGroup";
    // 查询QQ群信息
    public static final String UnityMessageType_WGQueryQQGroupInfo = "WGQueryQQGroupInfo";

    /**
     * Has no comment of its own; it sits with the QQ group queries above and pairs with
     * WGQueryQQGroupInfo.
     */
    public static final String UnityMessageType_WGQueryQQGroupKey = "WGQueryQQGroupKey";
    // 创建/查询微信群
    public static final String UnityMessageType_WGCreateWXGroup = "WGCreateWXGroup";
    public static final String UnityMessageType_WGQueryWXGroupInfo = "WGQueryWXGroupInfo";



    //QQ/微信切换账号登陆
    public static final String UnityMessageType_DiffLogin = "DiffLogin";


    /**
     * Login, monthly purchase and payment-result message types, set apart from the social and
     * group tags above.
     */
    public static final String UnityMessageType_SdkLogin = "SdkLogin";
    public static final String UnityMessageType_SdkBuyMonth = "SdkBuyMonth";
    public static final String UnityMessageType_SdkPayResult = "SdkPayResult";


    //分享通用返回类型
    //2未安装手Q、3未安装微信、4用户取消
    public static final int type_Result_QQNotInstall = 2;
    /**
     * The three sharing result codes are consecutive, 2 to 4, as the comment above them lists.
     */
    public static final int type_Result_WXNotInstall = 3;

    /**
     * A receiver that sees 4 should treat it as a user cancellation, not as an app missing from
     * the device.
     */
    public static final int type_Result_UserCancel = 4;
}
