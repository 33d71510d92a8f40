/*
 * Handles the same group-operation callbacks as MsdkGroupCallback, but reports every outcome only
 * as readable text through MsdkCallback.sendResult, with no native callbacks. Most handlers first
 * log flag, errorCode and desc. WeChat failures go through this class's own
 * handleWXGroupNotifyErrorCode, whose code table uses negative values rather than
 * MsdkGroupCallback's positive ones.
 */
package com.example.wegame;

import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.WGGroupObserver;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

class MsdkGroupCallbackV2 implements WGGroupObserver {
	@Override
	public void OnQueryGroupInfoNotify(GroupRet gp) {
		Logger.d("flag:" + gp.flag + ";errorCode：" + gp.errorCode + ";desc:"
				+ gp.desc);
		if (EPlatform.ePlatform_Weixin.val() == gp.platform) {
			if (gp.flag == 0) {// 查询成功
				MsdkCallback.sendResult("查询成功，提交列表中的以下成员已经在群:" + gp.getWXGroupInfo().openIdList);
			} else {
				handleWXGroupNotifyErrorCode(gp);
			}

		} else if (EPlatform.ePlatform_QQ.val() == gp.platform) {
			if (gp.flag == 0) {// 查询成功
				// The relation is read from the mQQGroupInfo field directly. The legend 1–4 is
				// embedded in the message so the raw number can be read.
				MsdkCallback.sendResult("查询成功。\n 1:群主，2:管理员，3:普通成员，4:非成员 \n用户与群的关系："
						+ gp.mQQGroupInfo.relation);
			} 
			else if(2002 == gp.errorCode){
				MsdkCallback.sendResult("查询失败，当前公会没有绑定记录！");
			}
			else if(2003 == gp.errorCode){
				MsdkCallback.sendResult("查询失败，当前用户尚未加入QQ群，请先加入QQ群！");
			}
			else if(2007 == gp.errorCode){
				MsdkCallback.sendResult("查询失败，QQ群已经解散或者不存在！");
			}else{
				MsdkCallback.sendResult("查询失败，系统错误，请重试！");
			}
		} else {
			String strbuilder = "查询失败，平台错误，请重试！";
			Logger.d(strbuilder);
			MsdkCallback.sendResult(strbuilder);
		}
	}

	@Override
	public void OnBindGroupNotify(GroupRet gp) {
		Logger.d("flag:" + gp.flag + ";errorCode：" + gp.errorCode + ";desc:"
				+ gp.desc);
		if (gp.flag == 0) {// 绑定成功
			// On success the message shows the bound group's openid and name.
			MsdkCallback.sendResult("绑定成功。\n " + "群id:"
					+ gp.mQQGroupInfo.groupOpenid + " 群昵称：" + gp.mQQGroupInfo.groupName);
		} else {
			MsdkCallback.sendResult("绑定失败，错误码：" + gp.errorCode);
		}
	}

	@Override
	public void OnUnbindGroupNotify(GroupRet gp) {
		Logger.d("flag:" + gp.flag + ";errorCode：" + gp.errorCode + ";desc:"
				+ gp.desc);

		if (gp.flag == 0) {// 解绑成功
			MsdkCallback.sendResult("解绑成功。");
		} else {
			// On failure the message shows the desc text instead of the numeric errorCode.
			MsdkCallback.sendResult("解绑失败。\n" + gp.desc);
		}
	}

	@Override
	public void OnQueryQQGroupKeyNotify(GroupRet gp) {
		Logger.d("flag:" + gp.flag + ";errorCode：" + gp.errorCode + ";desc:"
				+ gp.desc);
		if (gp.flag == 0) {// 查询成功
			MsdkCallback.sendResult("查询成功。\n加群Key为："
					+ gp.getQQGroupInfo().groupKey);
		} else {
			// The error code is dropped; any failure gives the same text.
			MsdkCallback.sendResult("查询失败，请重试！");
		}
	}

	@Override
	public void OnJoinQQGroupNotify(GroupRet gp) {
		// Unlike the other handlers, this log omits desc.
		Logger.d("flag:" + gp.flag + ";errorCode：" + gp.errorCode);
		if (gp.flag == 0) { // 加群成功
			MsdkCallback.sendResult("加群成功。");
		} else {
			MsdkCallback.sendResult("加群失败！\n errorCode=" + gp.errorCode);
		}
	}

	@Override
	public void OnJoinWXGroupNotify(GroupRet gp) {
		Logger.d("flag:" + gp.flag + ";errorCode：" + gp.errorCode + ";desc:"
				+ gp.desc);
		if (gp.flag == 0) {// 加群成功
			MsdkCallback.sendResult("加群成功。");
		} else {
			handleWXGroupNotifyErrorCode(gp);
		}
	}

	@Override
	public void OnCreateWXGroupNotify(GroupRet gp) {
		Logger.d("flag:" + gp.flag + ";errorCode：" + gp.errorCode + ";desc:"
				+ gp.desc);
		if (gp.flag == 0) {// 建群成功
			MsdkCallback.sendResult("建群成功。");
		} else {
			handleWXGroupNotifyErrorCode(gp);
		}
	}

	/**
	 * Only -10001, -10002 and -10005 to -10007 have named messages. Any other code, for example
	 * 2002, becomes "系统错误，(2002)，请重试". Nothing is reported when flag is 0.
	 */
	public void handleWXGroupNotifyErrorCode(GroupRet gp) {
		if (gp.flag != 0) {
			switch (gp.errorCode) {
			case -10001:
				MsdkCallback.sendResult("系统错误，游戏没有建群权限，请重试");
				break;

			case -10002:
				MsdkCallback.sendResult("系统错误，参数检查错误，请检查参数后重试");
				break;

			case -10005:
				MsdkCallback.sendResult("系统错误，微信群已存在，请检查后重试");
				break;
			case -10006:
				MsdkCallback.sendResult("系统错误，建群数量超过上限，请检查后重试");
				break;
			case -10007:
				MsdkCallback.sendResult("系统错误，群ID不存在，请检查后重试");
				break;
			default:
				MsdkCallback.sendResult("系统错误，(" + gp.errorCode + ")，请重试");
			}
		}
	}

	@Override
	public void OnQueryWXGroupStatusNotify(GroupRet gp) {
		Logger.d(gp.toString());
		MsdkCallback.sendResult("查询群状态结果：" + gp.toString());
	}

}
