/*
 * Receives MSDK group-operation results and forwards each to the game's native layer through
 * WXModule or QQModule, as a status (0 for success, 1 for failure) plus a payload or a Chinese
 * message. The group-info query branches on gp.platform. WeChat failures of query, join and create
 * all go through handleWXGroupNotifyErrorCode, which maps error codes to messages. Joining a QQ
 * group also reports through MsdkCallback.sendResult. The group-status and unknown-platform cases
 * report only through sendResult, so the native side gets no call for them.
 */
package com.example.wegame;

import android.util.Log;

import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.WGGroupObserver;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

//群相关回调函数
class MsdkGroupCallback implements WGGroupObserver {

	@Override
	public void OnQueryGroupInfoNotify(GroupRet gp) {
		Logger.d(gp.toLogString());

		Log.d(MsdkCallback.TAG, "查询群信息回调" + gp.toLogString());

		// gp.platform is matched against the EPlatform values. Any other platform falls to the
		// last branch, which calls only sendResult, so no native query callback fires.
		if (EPlatform.ePlatform_Weixin.val() == gp.platform) {
			if (gp.flag == 0) {// 查询成功
				// On WeChat success the payload is the group's openIdList, passed on unchanged.
				WXModule.nativeCallBack_WXGroup("WGQueryWXGroupInfo",0,gp.getWXGroupInfo().openIdList);
			} else {
				handleWXGroupNotifyErrorCode(gp, "WGQueryWXGroupInfo");
			}

		} else if (EPlatform.ePlatform_QQ.val() == gp.platform) {
			if (gp.flag == 0) {// 查询成功
				String infoStr = "";
				// The payload is "name,openid,key" joined by commas. Only the name has its commas
				// removed, so the native parser can split the payload into three fields. For
				// example, a name "A,B" gives "AB,oid,key".
				String groupName = gp.getQQGroupInfo().groupName.replace(",", "");// 由于使用","分割，所以避免用户起特殊的群名称导致解析客户端极端数据，需要把,号都过滤掉
				String groupOpenid=gp.getQQGroupInfo().groupOpenid;
				String groupKey=gp.getQQGroupInfo().groupKey;
				infoStr += groupName+","+groupOpenid+","+groupKey;
				QQModule.nativeCallBack_WGQueryQQGroupInfo(0,infoStr);
			}
			else if(2002 == gp.errorCode){
				QQModule.nativeCallBack_WGQueryQQGroupInfo(1,"查询失败，当前公会没有绑定记录！");
			}
			else if(2003 == gp.errorCode){
				QQModule.nativeCallBack_WGQueryQQGroupInfo(1,"查询失败，当前用户尚未加入QQ群，请先加入QQ群！");
			}
			else if(2007 == gp.errorCode){
				QQModule.nativeCallBack_WGQueryQQGroupInfo(1,"查询失败，QQ群已经解散或者不存在！");
			}else{
				QQModule.nativeCallBack_WGQueryQQGroupInfo(1,"查询失败，系统错误，请重试！");
			}
		} else {
			String strbuilder = "查询失败，平台错误，请重试！";
			Logger.d(strbuilder);
			MsdkCallback.sendResult(strbuilder);
		}
	}

	@Override
	public void OnBindGroupNotify(GroupRet gp) {
		String strbuilder = "";
		strbuilder = gp.toLogString();
		Log.d(MsdkCallback.TAG, "绑定QQ群回调" + strbuilder);

		// Any failure gets the same generic message; errorCode is not examined here.
		if (gp.flag == 0) {// 绑定成功
			QQModule.nativeCallBack_WGBindQQGroup(0,"");
		} else {
			QQModule.nativeCallBack_WGBindQQGroup(1,"绑定失败，系统错误，请重试！");
		}
	}

	@Override
	public void OnUnbindGroupNotify(GroupRet gp) {
		// 解绑操作的回调
		String strbuilder = "";
		strbuilder = gp.toLogString();
		Log.d(MsdkCallback.TAG, "解绑QQ群的回调" + strbuilder);

		// Failure codes 2001, 2003, 2004 and 2005 each get their own message. Every other code
		// falls to the generic retry text.
		if (gp.flag == 0) {// 解绑成功
			QQModule.nativeCallBack_WGUnbindQQGroup(0,"");
		} else if (2001 == gp.errorCode) {
			QQModule.nativeCallBack_WGUnbindQQGroup(1,"解绑失败，当前QQ群没有绑定记录！");
		} else if (2003 == gp.errorCode) {
			QQModule.nativeCallBack_WGUnbindQQGroup(1,"解绑失败，用户登录态过期，请重新登陆！");
		}else if (2004 == gp.errorCode) {
			QQModule.nativeCallBack_WGUnbindQQGroup(1,"解绑失败，操作太过频繁，让用户稍后尝试！");
		}else if (2005 == gp.errorCode) {
			QQModule.nativeCallBack_WGUnbindQQGroup(1,"解绑失败，操解绑参数错误！");
		} else {
			QQModule.nativeCallBack_WGUnbindQQGroup(1,"解绑失败，系统错误，请重试！");
		}
	}

	@Override
	public void OnQueryQQGroupKeyNotify(GroupRet gp) {

		String strbuilder = "";
		strbuilder = gp.toLogString();
		Log.d(MsdkCallback.TAG, "查询公会绑定群加群时的GroupKey的信息" + strbuilder);
		if (gp.flag == 0) {// 查询成功
			// On success the payload is the raw group key, with no other fields.
			QQModule.nativeCallBack_WGQueryQQGroupKey(0,gp.getQQGroupInfo().groupKey);
		} else {
			QQModule.nativeCallBack_WGQueryQQGroupKey(1,"查询失败，请重试！");
		}
	}


	@Override
	public void OnJoinQQGroupNotify(GroupRet gp) {

		// Joining a QQ group reports through sendResult and to the game through QQModule.
		Logger.d("MsdkCallback " + gp.toLogString());

		if (gp.flag == 0) { // 加群成功

			// Both sendResult and the native callback receive the outcome. On failure both get the
			// same text, which includes the numeric errorCode.
			MsdkCallback.sendResult("加群成功。");
			QQModule.nativeCallBack_WGJoinQQGroup(0, "");
		} else {

			MsdkCallback.sendResult("加群失败！\n errorCode=" + gp.errorCode);
			QQModule.nativeCallBack_WGJoinQQGroup(1, "加群失败！\n errorCode=" + gp.errorCode);

		}
	}

	@Override
	public void OnJoinWXGroupNotify(GroupRet gp) {

		String strbuilder = "";
		strbuilder = gp.toLogString();
		Log.d(MsdkCallback.TAG, "加入微信群信息的回调" + strbuilder);
		if (gp.flag == 0) {// 加群成功
			WXModule.nativeCallBack_WXGroup("WGJoinWXGroup",0,"建群成功");
		} else {
			
			handleWXGroupNotifyErrorCode(gp, "WGJoinWXGroup");
		}
	}

	/**
	 * 创建微信群回调
	 * 
	 * @param gp
	 */

	@Override
	public void OnCreateWXGroupNotify(GroupRet gp) {

		String strbuilder = "";
		strbuilder = gp.toLogString();
		Log.d(MsdkCallback.TAG, "创建微信群信息的回调" + strbuilder);
		if (gp.flag == 0) {// 建群成功
			WXModule.nativeCallBack_WXGroup("WGCreateWXGroup",0,"建群成功");
		} else {

			handleWXGroupNotifyErrorCode(gp, "WGCreateWXGroup");
		}
	}

	/**
	 * Reports nothing when flag is 0, so callers use it only for failures. unityMessageType is
	 * passed through as the first argument so the native side knows which operation failed.
	 * Unlisted codes embed the number: errorCode 3000 becomes "系统错误，(3000)，请重试".
	 */
	public void handleWXGroupNotifyErrorCode(GroupRet gp,String unityMessageType) {
		if (gp.flag != 0) {
			switch (gp.errorCode) {
			case -1:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "未知错误，参考微信错误码");
				break;
			case 2002:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "用户取消");
				break;
			case 2009:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "游戏没有建群权限");
				break;
			case 2010:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "参数检查错误");
				break;
			case 2011:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "微信群已存在");
				break;
			case 2012:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1,
						"建群或者解绑群数量超过上限，用户创建群不能超过5个或者解绑群不能超过5个");
				break;
			case 2013:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "群ID不存在");
				break;
			case 2014:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "今天已经建过群，每天每个ID只能创建一次群聊");
				break;
			case 2015:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "加群数量超限，每天每个ID最多可加2个群");
				break;
			default:
				WXModule.nativeCallBack_WXGroup(unityMessageType,1, "系统错误，(" + gp.errorCode + ")，请重试");
			}
		}
	}

	@Override
	public void OnQueryWXGroupStatusNotify(GroupRet gp) {
		Logger.d("MsdkCallback " + gp.toLogString());
		// Uses toString rather than toLogString, and forwards nothing to the native modules.
		MsdkCallback.sendResult("查询群状态结果：" + gp.toString());
	}

}
