/*
 * Receives the MSDK platform callbacks for login, share, wakeup, friends, feedback, crash extras,
 * location and cards, and passes each outcome on. Most results go to the game through static
 * native callbacks on MsdkBaseModule and QQModule; location and card results go out as local
 * broadcasts through sendResult instead. Login and wakeup share static state on TencentSdkLogic:
 * wakeup records the game-center flags and platform_OnWakeup, and login reads them. sendResult
 * delivers nothing until the constructor has set lbm.
 */
package com.example.wegame;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.base.AndroidApi;
import com.base.TencentSdkLogic.TencentSdkLogic;
import com.base.UnityPlayerPookActivity;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsdkCallback implements WGPlatformObserver {
	/**
	 * The trailing space lets log text be appended straight after the tag.
	 */
	public static final String TAG = MsdkCallback.class.getSimpleName() + " ";
	/**
	 * Static, so every instance shares it, and the most recently constructed instance decides its
	 * value.
	 */
	public static Activity mainActivity;

	public static final String LOCAL_ACTION = "com.example.wegame";
	public static LocalBroadcastManager lbm;

	/**
	 * Sets both static fields, so an instance must be built before sendResult can deliver
	 * anything.
	 */
	MsdkCallback(Activity activity) {
		mainActivity = activity;
		lbm = LocalBroadcastManager.getInstance(mainActivity
				.getApplicationContext());
	}
	
	/**
	 * Broadcasts rwt under LOCAL_ACTION in the "Result" extra; if the constructor has not run yet,
	 * the result is only logged as an error and dropped.
	 */
	public static void sendResult(String rwt) {
        if (null != lbm) {
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result",rwt);
            Logger.d("send: " + rwt);
            lbm.sendBroadcast(intent);
        } else {
        	Logger.e("lbm is null");
        }
    }
	/**
	 * 打印下载进度
	 */
	public static void updateProgressDialog(long receiveDataLen, long totalDataLen) 
	{
		// Only logs the two lengths; nothing is displayed.
		Logger.d("receiveDataLen=" + receiveDataLen + " totalDataLen=" + totalDataLen);
	}

	@Override
	public void OnLoginNotify(LoginRet ret) //登录结果回调
	{
		Logger.d(ret.toLogStr());
		Log.d(TAG,"OnLoginNotify() 登录结果回调ret.flag=" + ret.flag);
		// Cleared first, whatever flag arrives.
		TencentSdkLogic.m_bWxFixbugLoginFlag = false;
		// Flags 0 and 2005 take the success path; 1001 and 2002 report code 4, 2000 reports 3, and
		// 2007 and 1004 report 2. The failure group and default forward ret.flag itself, while -3
		// and 3005 report nothing.
		switch (ret.flag) {
		case 0:
		case 2005:
			   
			UnityPlayerPookActivity.activity_MSDK.stopWaiting();
			TencentSdkLogic.OPEN_ID = ret.open_id;//openid
			TencentSdkLogic.PF = ret.pf;
			TencentSdkLogic.PF_KEY = ret.pf_key;
			// Token types 3 and 5 are only used on the WX platform, and types 1 and 2 only on QQ;
			// on WX, type 3 fills both the access token and the pay token. A token that doesn't
			// match the platform is skipped, so the older value stays.
			for(TokenRet token : ret.token)//填充token信息
			{
				switch(token.type)
				{
				case 3:
					if(ret.platform==WeGame.WXPLATID)
					{
						TencentSdkLogic.ACCESS_TOKEN = token.value;//accessToken
						TencentSdkLogic.PAY_TOKEN = token.value;//支付token
					}
					break;
				case 5:
					if(ret.platform==WeGame.WXPLATID)
					{
						TencentSdkLogic.REFRESH_TOKEN = token.value;
					}
					break;
				case 1:
					if(ret.platform==WeGame.QQPLATID)
					{
						TencentSdkLogic.ACCESS_TOKEN = token.value;//accessToken
					}
					break;
				case 2:
					if(ret.platform==WeGame.QQPLATID)
					{
						TencentSdkLogic.PAY_TOKEN = token.value;//支付token
					}
					break;
				}
			}
			Log.d(TAG,"OnLoginNotify() ret.platform=" + ret.platform);
			// For any other platform LOGIN_TYPE keeps its previous value, and the game-center
			// lookup below follows that old value.
			if(ret.platform==WeGame.QQPLATID)TencentSdkLogic.LOGIN_TYPE = 1;
			else if(ret.platform==WeGame.WXPLATID)TencentSdkLogic.LOGIN_TYPE = 2;
			
			//取得游戏中心标示
			boolean isGameCenterOpen = false;
			if(TencentSdkLogic.LOGIN_TYPE==1)isGameCenterOpen = TencentSdkLogic.isGameCenterOpen_QQ;
			else if(TencentSdkLogic.LOGIN_TYPE==2)isGameCenterOpen = TencentSdkLogic.isGameCenterOpen_WX;
			
			//---====初始化支付Sdk
			TencentSdkLogic.initPaySdk(UnityPlayerPookActivity.activity_MSDK.mainActivity);
			
			Log.d(TAG, "OnLoginNotify() open_id=" + TencentSdkLogic.OPEN_ID 
				+ ",pf=" + TencentSdkLogic.PF 
				+ ",sessionId=" + TencentSdkLogic.sessionId 
				+ ",sessionType=" + TencentSdkLogic.sessionType 
				+ ",loginType=" + TencentSdkLogic.loginType 
				+ ",platform=" + TencentSdkLogic.LOGIN_TYPE);

			//Call Unity function
			MsdkBaseModule.nativeCallBackSdkLogin(0
					,TencentSdkLogic.OPEN_ID
					,TencentSdkLogic.ACCESS_TOKEN
					,TencentSdkLogic.LOGIN_TYPE + ""
					,(isGameCenterOpen ? "true" : "false"));
			break;
		case 1001:
		case 2002:
			UnityPlayerPookActivity.activity_MSDK.stopWaiting();
			MsdkBaseModule.nativeCallBackSdkLogin(4
					,""
					,""
					,""
					,"");
			break;
		case 2000:
			UnityPlayerPookActivity.activity_MSDK.stopWaiting();
			MsdkBaseModule.nativeCallBackSdkLogin(3
					,""
					,""
					,""
					,"");
			break;
			
		case 2001:
		case 2004:
		case -2:
		case 1002:
		case 1003:
			Logger.d(ret.desc);
			Log.d(TAG,"OnLoginNotify() 1ret.desc=" + ret.desc);
			UnityPlayerPookActivity.activity_MSDK.stopWaiting();
			
			// A positive platform_OnWakeup means OnWakeupNotify recorded a wakeup platform, and
			// then the failure is not reported to the game.
			if(TencentSdkLogic.platform_OnWakeup<=0)
    		{
    			//如果是应用拉起, 就不回调
    			MsdkBaseModule.nativeCallBackSdkLogin(ret.flag
    					,""
    					,""
    					,""
    					,"");
    		}
			break;
		case 2007:
			//刷新微信token登陆
			WGPlatform.WGRefreshWXToken();
		case 1004:
			UnityPlayerPookActivity.activity_MSDK.stopWaiting();
			MsdkBaseModule.nativeCallBackSdkLogin(2
					,""
					,""
					,""
					,"");
			break;
		// This case and 3005 neither call stopWaiting nor report to the game.
		case -3://不在白名单内
			System.out.println("不在白名单内");
			break;
		case 3005:
            Log.d(TAG,"OnLoginNotify() 需要实名认证");
			break;
		default:
			// Handled the same way as the failure group above.
			UnityPlayerPookActivity.activity_MSDK.stopWaiting();
			if(TencentSdkLogic.platform_OnWakeup<=0)
    		{
    			//如果是应用拉起, 就不回调
    			MsdkBaseModule.nativeCallBackSdkLogin(ret.flag
    					,""
    					,""
    					,""
    					,"");
    		}
			break;
		}// end switch
	}

	@Override
	public void OnShareNotify(ShareRet ret){
		Logger.d(ret.toString());
		Log.d(TAG,"OnShareNotify() flag=" + ret.flag + ",desc=" + ret.desc + "," + "platform=" + ret.platform + ",extInfo=" + ret.extInfo);
		
		 // 在这里处理分享回调的结果
	    switch(ret.flag)
	    {
	        case  0:
	            {
	                // 游戏处理分享成功的回调
	            	QQModule.nativeCallBack_SendToQQGameFriend(0, "分享成功");
	            	break;
	            }
	        default:
	            {
	                // 游戏处理分享失败的回调
	            	Logger.d(ret.desc);
					QQModule.nativeCallBack_SendToQQGameFriend(1,ret.desc);
	            	break;
	            }
	    }//end switch
		
		
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Logger.d(ret.toLogString());
		
		// Recorded before any flag is checked.
		MainActivity.platform = ret.platform;
		
		Log.d(TAG,"OnWakeupNotify() flag=" + ret.flag +",desc=" + ret.desc + ",platform=" + ret.platform + ",messageExt=" + ret.messageExt );
		Tools.log2File("msdklog.txt", TAG + "OnWakeupNotify() flag=" + ret.flag +",desc=" + ret.desc + ",platform=" + ret.platform + ",messageExt=" + ret.messageExt );
		
		// Stops at the first matching value. Nothing here resets the QQ flag to false, so a true
		// from an earlier wakeup remains.
		for(KVPair kv : ret.extInfo)//判断拉起是否为游戏中心
		{
			Log.d(TAG, "value=" + kv.value + ",key=" + kv.key);
			if(kv.value.equals("游戏中心") || kv.value.equals("sq_gamecenter"))
			{
				TencentSdkLogic.isGameCenterOpen_QQ = true;
				break;
			}
		}
		
		// An empty or null messageExt leaves the WX flag as it was.
		if(!Tools.strIsNullOrEmpty(ret.messageExt))
        {
            if(ret.messageExt.equals("WX_GameCenter"))
            {
            	TencentSdkLogic.isGameCenterOpen_WX = true;
            }
            else
            {
            	TencentSdkLogic.isGameCenterOpen_WX = false;
            }
        }
		
		// Flags 0 and 3004 let the user log in, and 3002 is ignored. 3003 shows the
		// different-account prompt only when a Unity callback object is registered, otherwise it
		// logs out. 3001 logs out and then starts auto-login, and any other flag logs out.
		// platform_OnWakeup is set only in the last three branches.
		if(ret.flag == 0 || 3004 == ret.flag)
		{
			Logger.d("login success flag:" + ret.flag);
			UnityPlayerPookActivity.activity_MSDK.letUserLogin();
		}
		else if(3002 == ret.flag){
			// 3002不做处理
		}
		else if(3003 == ret.flag){
			Logger.d("diff account");
			Log.d(TAG,"diff account,m_callbackGameObject="+ AndroidApi.m_callbackGameObject);
			if(AndroidApi.m_callbackGameObject != null)
			{
				UnityPlayerPookActivity.activity_MSDK.showDiffLogin();
			}else
			{
				UnityPlayerPookActivity.activity_MSDK.letUserLogout();
			}
			TencentSdkLogic.platform_OnWakeup = ret.platform;
		}else if(3001 == ret.flag){
			Logger.d("need login");
			UnityPlayerPookActivity.activity_MSDK.letUserLogout();
			// Set before AutoLogin, so a failing OnLoginNotify after it skips its game callback.
			TencentSdkLogic.platform_OnWakeup = ret.platform;
			MsdkBaseModule.AutoLogin();
		}
		else {
			Logger.d("logout");
			UnityPlayerPookActivity.activity_MSDK.letUserLogout();
			TencentSdkLogic.platform_OnWakeup = ret.platform;
		}
	}

	@Override
	public void OnRelationNotify(RelationRet relationRet) {
		Logger.d(relationRet.toLogString());
		String result = relationRet.toLogString();
		Log.d(TAG,"OnRelationNotify() result=" + result);
		// Each person becomes "gender,nickName,openId,pictureLarge,pictureMiddle,pictureSmall",
		// and records are joined with "|", e.g. "m,A,id1,l1,m1,s1|f,B,id2,l2,m2,s2". An empty list
		// still reports code 0 with "".
		if (relationRet.flag == 0) {
			String infoStr="";
			for (int i = 0; i < relationRet.persons.size(); ++i) { 
				PersonInfo person = relationRet.persons.elementAt(i);
				String gender = person.gender;
				String nickName = person.nickName;
				// Commas and pipes are removed from the nickname so the game can split on them;
				// the other fields are not cleaned.
				nickName = nickName.replace(",", "");
				nickName = nickName.replace("|", "");
				String openId = person.openId;
				String pictureLarge = person.pictureLarge;
				String pictureMiddle = person.pictureMiddle;
				String pictureSmall = person.pictureSmall;
				
				String provice = person.province;
				String city = person.city;
				Log.d(TAG, "OnRelationNotify() i=" + i + "-----------------------");
				Log.d(TAG, "OnRelationNotify() gender=" + gender + ",nickName=" + nickName + ",openId=" + openId);
				Log.d(TAG, "OnRelationNotify() pictureLarge=" + pictureLarge + ",pictureMiddle=" + pictureMiddle + ",pictureSmall=" + pictureSmall);
				Log.d(TAG, "OnRelationNotify() provice=" + provice + ",city=" + city);
				
				infoStr += gender + ",";
				infoStr += nickName + ",";
				infoStr += openId + ",";
				infoStr += pictureLarge + ",";
				infoStr += pictureMiddle + ",";
				infoStr += pictureSmall;
				
				// The separator goes only between records, never after the last one.
				if(i!=relationRet.persons.size()-1)infoStr += "|";
			}
			//回调Unity
			MsdkBaseModule.nativeCallBack_GameFriendsInfo(0, infoStr);
			
		} else {
			//回调Unity
			MsdkBaseModule.nativeCallBack_GameFriendsInfo(1, "");
		}
	}
	
	@Override
	public void OnFeedbackNotify(int flag, String desc) {
		Logger.d("OnFeedbackNotify flag: " + flag + "; desc: " + desc + ";");
        // Only logged; the game receives just the code and message below.
        String result = String.format(Locale.CHINA, "flag: %d; desc: %s;", flag, desc);
        Log.d(TAG,"OnFeedbackNotify() result=" + result);
		//发送到Unity
        if(flag==0)
        {
        	// Flag 0 reports a fixed success text; any other flag reports code 1 with desc.
        	MsdkBaseModule.nativeCallBack_Feedback(0,"反馈成功");
        }
        else
        {
        	MsdkBaseModule.nativeCallBack_Feedback(1,desc);
        }
	}
	   
	@Override
	public byte[] OnCrashExtDataNotify() {
		// Returns the same fixed bytes each call, encoded with the platform default charset.
		return "OnCrashExtDataNotify test crash java".getBytes();
	}
	
	@Override
	public String OnCrashExtMessageNotify() {
        Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date now_date = new Date();
        // A new formatter each call, using the device's default time zone and locale.
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + date_format.format(now_date);
	}

	@Override
	public void OnLocationNotify(RelationRet relationRet) {
		Logger.d(relationRet.toLogString());
		// The raw log string is broadcast first, before the flag is checked.
		sendResult(relationRet.toLogString());
		String result = relationRet.toString();
		Logger.d("OnLocationNotify" + result);
		Log.d(TAG,"OnLocationNotify() result=" + result);
		if (relationRet.flag == 0) {
			String infoStr="";
			// Uses the same record format and cleaning as OnRelationNotify, without the per-person
			// logging.
			for (int i = 0; i < relationRet.persons.size(); ++i) {
				PersonInfo person = relationRet.persons.elementAt(i);
				String gender = person.gender;
				String nickName = person.nickName;
				nickName = nickName.replace(",", "");
				nickName = nickName.replace("|", "");
				String openId = person.openId;
				String pictureLarge = person.pictureLarge;
				String pictureMiddle = person.pictureMiddle;
				String pictureSmall = person.pictureSmall;
				
				infoStr += gender + ",";
				infoStr += nickName + ",";
				infoStr += openId + ",";
				infoStr += pictureLarge + ",";
				infoStr += pictureMiddle + ",";
				infoStr += pictureSmall;
				
				if(i!=relationRet.persons.size()-1)infoStr += "|";
	        }
			//回调Unity
			MsdkBaseModule.nativeCallBack_GetNearbyPersonInfo(0, infoStr);
			
		} else {
			// -4, -5 and -1 each report their own message; -5 and any unlisted flag share the same
			// retry text.
			if(relationRet.flag==-4)
			{
				MsdkBaseModule.nativeCallBack_GetNearbyPersonInfo(1, "需要开启定位");
			}
			else if(relationRet.flag==-5)
			{
				MsdkBaseModule.nativeCallBack_GetNearbyPersonInfo(1, "定位失败, 可重试");
			}
			else if(relationRet.flag==-1)
			{
				MsdkBaseModule.nativeCallBack_GetNearbyPersonInfo(1, "定位成功, 但是请求附近的人失败, 可重试");
			}
			else
			{
				//其他错误
				MsdkBaseModule.nativeCallBack_GetNearbyPersonInfo(1, "定位失败, 可重试");
			}
			
		}
	}

	@Override
	public void OnLocationGotNotify(LocationRet locationRet) {
		locationRet.toLog();
        // Builds four "name: value" lines; this result is only broadcast and never passed to the
        // game.
        String result = "flag: " + locationRet.flag + "\n" + 
        		"platform: " + locationRet.platform + "\n" + 
        		"longitude: " + locationRet.longitude + "\n" + 
        		"latitude: " + locationRet.latitude;
        sendResult(result);
	}

	@Override
	public void OnAddWXCardNotify(CardRet ret) {

		Logger.d(ret.toString());
		// Flag 0 broadcasts the success text; any other flag broadcasts the failure text.
		if(ret.flag==0)
		{
			sendResult("插卡请求成功");
			Logger.d(ret.toString());
		}else
		{
			sendResult("插卡失败，系统其他错误");
			Logger.d(ret.toString());
		}
	}
}
