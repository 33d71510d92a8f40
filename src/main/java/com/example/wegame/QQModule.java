/*
 * Connects game-script calls to WGPlatform's QQ sharing and QQ group features, and reports results
 * back to Unity. Most request methods pass their arguments straight to WGPlatform. Each
 * nativeCallBack_ method sends a result code and text to AndroidApi.SendUnityMsg under its own
 * fixed message name. The two share methods check first whether QQ is installed or whether the
 * photo API is supported. If not, they call their own callback with result 1 and skip the
 * WGPlatform call. OpenUrlJoinQQGroup does not use WGPlatform and starts a QQ activity directly.
 */
package com.example.wegame;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.base.AndroidApi;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.qq.ApiName;

public class QQModule  {

	/**
	 * The trailing space separates the tag from the message text in the Log calls of
	 * OpenUrlJoinQQGroup.
	 */
	private static final String TAG = QQModule.class.getSimpleName() + " ";
	
	public static void WGSendToQQGameFriend(int act,String friendOpenId,String title ,String summary,String targetUrl ,String imageUrl ,String previewText ,String gameTag)
	{
		WGPlatform.WGSendToQQGameFriend(act, friendOpenId, title,summary, targetUrl, imageUrl, previewText, gameTag);
	}
	public static void nativeCallBack_SendToQQGameFriend(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("SendToQQGameFriend", result, infoStr);
	}
	//QQ公有接口
	public static void WGSendToQQ(int act, String title, String desc, String url,String imgUrl, int imgUrlLen)
	{
		// When QQ is missing, the matching Unity callback gets result 1 with a message, and
		// nothing is sent.
		if (!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ)) {
			String infoStr = "抱歉，您未安装手机QQ";	
			nativeCallBack_WGSendToQQ(1, infoStr);
		}else
		{
			// act 0 selects QZone and act 1 selects a chat session. Any other value, for example
			// 5, keeps this QZone default.
			eQQScene scene = eQQScene.QQScene_QZone;
			if (act == 0) {
				scene = eQQScene.QQScene_QZone;
			}else if (act == 1) {
				scene = eQQScene.QQScene_Session;
			}
			// imgUrlLen is passed on as given; it is not compared with imgUrl's actual length.
			WGPlatform.WGSendToQQ(scene, title, desc, url, imgUrl, imgUrlLen);
		}
	}
	public static void nativeCallBack_WGSendToQQ(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("WGSendToQQ", result, infoStr);
	}
	//QQ发送图片
    public static void WGSendToQQWithPhoto(int act,String imgFilePath) {
    	// A false result from WGCheckApiSupport for the photo API sends result 1 to Unity instead
    	// of sharing.
    	boolean isSupport = WGCheckIsApiSupport_WGSendToQQWithPhoto();
    	if (!isSupport) {
    		String s = "That version of MobileQQ is"+ (isSupport ? " " : " not ")+"support 'WGSendToQQWithPhoto'";		
			String infoStr = "抱歉，您未安装手Q或该手Q版本不支持发送图片";	
			nativeCallBack_WGSendToQQWithPhoto(1, infoStr);		
		}
    	else 
    	{
    		// Same act mapping as WGSendToQQ: 1 means session, and everything else means QZone.
    		eQQScene scene = eQQScene.QQScene_QZone;
    		if (act == 0) {
    			scene = eQQScene.QQScene_QZone;
    		}else if (act == 1) {
    			scene = eQQScene.QQScene_Session;
    		}
    		WGPlatform.WGSendToQQWithPhoto(scene, imgFilePath);
		}
	}
    public static void nativeCallBack_WGSendToQQWithPhoto(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("WGSendToQQWithPhoto", result, infoStr);
	}
	//api支持
	  private static boolean WGCheckIsApiSupport_WGSendToQQWithPhoto() {
		  	return WGPlatform.WGCheckApiSupport(ApiName.WGSendToQQWithPhoto);
	    }
	//-------------------------------QQ 群组-----------------------------------//
	//绑定QQ群组
	public static void WGBindQQGroup(String cUnionid,String cUnion_name,String cZoneid,String cSignature)
	{
		WGPlatform.WGBindQQGroup(cUnionid, cUnion_name, cZoneid, cSignature);
	}
	public static void nativeCallBack_WGBindQQGroup(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("WGBindQQGroup", result, infoStr);
	}
	//查询群信息
	public static void WGQueryQQGroupInfo(String unionid,String zoneid)
	{
		WGPlatform.WGQueryQQGroupInfo(unionid, zoneid);
	}
	public static void nativeCallBack_WGQueryQQGroupInfo(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("WGQueryQQGroupInfo", result, infoStr);
	}
	//查询QQ群组密钥信息 
	public static void WGQueryQQGroupKey(String cGroupOpenid)
	{
		WGPlatform.WGQueryQQGroupKey(cGroupOpenid);
	}
	public static void nativeCallBack_WGQueryQQGroupKey(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("WGQueryQQGroupKey", result, infoStr);
	}
	//加入群
	public static void WGJoinQQGroup(String cQQGroupKey)
	{
		WGPlatform.WGJoinQQGroup(cQQGroupKey);
	}
	public static void nativeCallBack_WGJoinQQGroup(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("WGJoinQQGroup", result, infoStr);
	}
	//解绑群
	public static void WGUnbindQQGroup(String cGroupOpenid,String cUnionid)
	{
		WGPlatform.WGUnbindQQGroup(cGroupOpenid, cUnionid);
	}
	public static void nativeCallBack_WGUnbindQQGroup(int result, String infoStr)
	{
		AndroidApi.SendUnityMsg("WGUnbindQQGroup", result, infoStr);
	}
	/**
	 * Opens a group-join page in QQ without WGPlatform, so no Unity callback reports success or
	 * failure.
	 */
	public static void OpenUrlJoinQQGroup(String url)
	{
		// Any exception is caught and only logged. That includes a null url and startActivity
		// throwing ActivityNotFoundException when the QQ component is absent.
		try {
			// getBytes uses the platform default charset. The Base64 text is then appended as the
			// last part of the fixed URI below.
			String encodeUrl = new String(Base64.encode(url.getBytes(), Base64.DEFAULT));
			Intent intent = new Intent();
			// The explicit component ties this intent to one activity inside the QQ package
			// instead of letting the system choose a handler.
			intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
			intent.setData(Uri.parse("mqqapi%3a%2f%2fforward%2furl%3fsrc_type%3dinternal%26plg_dev%3d1%26plg_auth%3d1%26version%3d1%26style%3dhome%26url_prefix%3d" + encodeUrl));
			Log.d(TAG, "OpenUrlJoinQQGroup() url="+url+" encodeUrl = " + encodeUrl);
			// Depends on AndroidApi supplying the main activity; the intent is launched from that
			// activity.
			AndroidApi.getMainActivity().startActivity(intent);
		} catch (Exception ex) {
			Log.d(TAG, "X5WebView() ex="+ex.toString());
		}
	}
}
