/*
 * Passes game-script calls for WeChat QR login, sharing and group features to WGPlatform. The
 * share methods map act to a chat scene: 0 gives session, 1 gives timeline, and anything else
 * gives session. Some share methods take byte arrays and compute their length before the call, so
 * those arrays must not be null. Every group result goes through the single
 * nativeCallBack_WXGroup, whose caller supplies the Unity message name.
 */
package com.example.wegame;

import com.base.AndroidApi;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;

public class WXModule  {

	private static final String TAG = WXModule.class.getSimpleName() + " ";
	//-------------------------------微信公有-----------------------------------//
	public static void WGQrCodeLogin()
	{
		// Starts a QR-code login that is fixed to the Weixin platform.
		WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
	}
	public static void WGSendToWXGameFriend(String friendOpenId,String title,String description,String messageExt,String mediaTagName,String thumbMediaId,String msdkExtInfo)
	{
		WGPlatform.WGSendToWXGameFriend(friendOpenId, title, description, messageExt, mediaTagName, thumbMediaId, msdkExtInfo);
	}
	public static void WGSendToWeixin(String title,String desc,String mediaTagName,byte[] thumbImgData,String messageExt)
	{
		// thumbImgData.length is read here, so a null thumbnail throws NullPointerException before
		// WGPlatform is reached.
		WGPlatform.WGSendToWeixin(title, desc, mediaTagName, thumbImgData, thumbImgData.length, messageExt);
	}
	//微信发送图片
	public static void WGSendToWeixinWithPhoto(int act,String mediaTagName,byte[] imgData,String messageExt,String messageAction)
	{
		// The session default also covers act values other than 0 and 1.
		eWechatScene scene = eWechatScene.WechatScene_Session;
		if (act == 0) {
			scene = eWechatScene.WechatScene_Session;
		}else if (act == 1) {
			scene = eWechatScene.WechatScene_Timeline;
		}
		// A null or empty messageAction selects the shorter overload, which drops messageExt.
		// Otherwise both messageExt and messageAction are passed on.
		if (messageAction == null || messageAction.equals("")) {
			WGPlatform.WGSendToWeixinWithPhoto(scene, mediaTagName, imgData, imgData.length);
		}else
		{
			WGPlatform.WGSendToWeixinWithPhoto(scene, mediaTagName, imgData, imgData.length, messageExt, messageAction);
		}
	}
	//发送链接
	public static void WGSendToWeixinWithUrl(int act,String title,String desc,String url,String mediaTagName,byte[] imgData,String messageExt)
	{
		eWechatScene scene = eWechatScene.WechatScene_Session;
		if (act == 0) {
			scene = eWechatScene.WechatScene_Session;
		}else if (act == 1) {
			scene = eWechatScene.WechatScene_Timeline;
		}
		// imgData must be non-null because its length is passed next to it.
		WGPlatform.WGSendToWeixinWithUrl(scene, title, desc, url, mediaTagName, imgData, imgData.length, messageExt);
	}
	
	//-------------------------------微信 群组-----------------------------------//
	//创建群组
	public static void WGCreateWXGroup(String unionid,String chatRoomName,String chatRoomNickName)
	{
		WGPlatform.WGCreateWXGroup(unionid, chatRoomName, chatRoomNickName);
	}
	/**
	 * Unlike the QQ callbacks, this one callback serves every group operation. The caller passes
	 * the Unity message name in unityMessageType.
	 */
	public static void nativeCallBack_WXGroup(String unityMessageType, int result, String infoStr)
	{
		AndroidApi.SendUnityMsg(unityMessageType, result, infoStr);
	}
	//加入群
	public static void WGJoinWXGroup(String unionid, String chatRoomNickName)
	{
		WGPlatform.WGJoinWXGroup(unionid, chatRoomNickName);
	}
	//查询群信息
	public static void WGQueryWXGroupInfo(String unionid,String openIdList)
	{
		WGPlatform.WGQueryWXGroupInfo(unionid, openIdList);
	}
	//发送微信群组消息
	public static void WGSendToWXGroup(int msgType, int subType , String unionid, String title, String description, String messageExt, String mediaTagName,String imgUrl, String msdkExtInfo)
	{
		// msgType and subType are passed on unchanged; this method does not check or map them.
		WGPlatform.WGSendToWXGroup(msgType, subType, unionid, title, description, messageExt, mediaTagName, imgUrl, msdkExtInfo);
	}
}
