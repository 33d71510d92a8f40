/*
 * Bridges game calls to the QQ/WX login in WGPlatform and to the Midas pay API, and reports each
 * outcome back through MsdkBaseModule callbacks. sdkLogin records which platform was chosen in
 * LOGIN_TYPE, and SetSdkInfo turns that into the session fields that every pay request copies
 * along with the static token fields. init must run first: it creates the singleton and the
 * Handler, through which sdkPay routes a coin purchase to startPay. buyMonth instead posts
 * straight to the main activity's handler, and both pay paths end in a callback that maps
 * resultCode 0 to 0 and anything else to 1.
 */
package com.base.TencentSdkLogic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.base.UnityPlayerPookActivity;
import com.example.wegame.MainActivity;
import com.example.wegame.MsdkBaseModule;
import com.pelranor.pubplugin.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tools.GetResId;
import com.tools.Tools;

public class TencentSdkLogic
{
	/**
	 * Created once by init; startPay and payCallBack_BuyMoney are instance members, so the handler
	 * reaches them through this instance.
	 */
	private static TencentSdkLogic m_pSdkLogic = null;//单实例模式
	private static final String TAG = TencentSdkLogic.class.getSimpleName() + " ";
	
	public static int platform_OnWakeup;
	public static final int type_Login_QQ = 1;   //qq登录
	public static final int type_Login_WX = 2;   //微信登录
    /**
     * 0 until sdkLogin runs; SetSdkInfo treats 0, like any value other than type_Login_QQ, as a WX
     * login.
     */
    public static int LOGIN_TYPE = 0; 
    /**
     * These token fields are read by every pay request, but this class never assigns them; only
     * sessionId, sessionType and loginType are filled here, by SetSdkInfo.
     */
    public static String ACCESS_TOKEN = ""; 
    public static String REFRESH_TOKEN = ""; 
    public static String OPEN_ID = ""; 
    public static String PAY_TOKEN = "" ;
	public static String PF = ""; 
	public static String PF_KEY = "";
    public static String sessionId = "";
    public static String sessionType = "";
    
	
    public static String loginType = "";
    
	public static boolean m_bSpecialPayErrorFlag = false;
	public static boolean m_bWxFixbugLoginFlag = false;	//微信登录标志
	
	public static boolean isGameCenterOpen_QQ = false;
	public static boolean isGameCenterOpen_WX = false;
    
	private static final int HandlerMsgType_StartPay = 161;
    /**
     * Built in init with the no-argument Handler constructor, so it is bound to the Looper of the
     * thread that called init, and sdkPay needs init to have run.
     */
    private static Handler handlerMsg = null;

    
	public static void init() 
	{
		if (null == m_pSdkLogic)
		{
			m_pSdkLogic = new TencentSdkLogic();
			handlerMsg = new SdkMsgHandler();
		}
	}       

	/**
	 * Only "QQ" (any case) and "WX" (exact case) are accepted: "qq" logs into QQ, while "wx" falls
	 * through to None and reports failure code 1 with empty strings.
	 */
	public static void sdkLogin(String strLoginType)
	{
		Log.d(TAG, "sdkLogin() loginType=" + strLoginType + ",platform=" + UnityPlayerPookActivity.activity_MSDK.getPlatform());
		
		EPlatform plat = EPlatform.ePlatform_None;
		if ("QQ".equalsIgnoreCase(strLoginType))
			plat = EPlatform.ePlatform_QQ;
		else if ("WX".equals(strLoginType))
			plat= EPlatform.ePlatform_Weixin;
		
		if (plat == EPlatform.ePlatform_None)
		{
			Log.d(TAG, "sdkLogin() param error! loginType=" + strLoginType);
			MsdkBaseModule.nativeCallBackSdkLogin(1, "", "", "", "");
		}
		else if (plat == EPlatform.ePlatform_QQ)
		{
			// LOGIN_TYPE is set before the login call so that later pay requests choose the
			// matching openKey and session values.
			LOGIN_TYPE = type_Login_QQ;
			// Any existing platform session is logged out first, so switching from WX to QQ does
			// not keep the old login.
			if (UnityPlayerPookActivity.activity_MSDK.getPlatform() != EPlatform.ePlatform_None)
				MsdkBaseModule.Logout();
			WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		}
		else 
		{
			LOGIN_TYPE = type_Login_WX;
			if (UnityPlayerPookActivity.activity_MSDK.getPlatform() != EPlatform.ePlatform_None)
				MsdkBaseModule.Logout();
			m_bWxFixbugLoginFlag = true;
			WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		}
	}
	
	/**
	 * Returns eight pipe-separated fields, the last always "0"; with empty tokens after a QQ login
	 * the result is "|||||openid|kp_actoken|0".
	 */
	public static String getPayInfo() 
	{
		// Refreshes sessionId and sessionType from LOGIN_TYPE so the string matches the current
		// platform.
		SetSdkInfo();
		String productId = "0";
		return (PF + "|" + PF_KEY + "|" + OPEN_ID + "|" + ACCESS_TOKEN + "|" + PAY_TOKEN + "|" + sessionId + "|" + sessionType + "|" + productId);

	}
	
	//发送一个充值的命令
	public static void sdkPay(String strOrderId, int fPayPrice, int zoneId) 
	{
		Log.d(TAG, "sdkPay() orderId=" + strOrderId + ",payPrice=" + fPayPrice + ",zoneId=" + zoneId);
		
		// Price and zone travel as strings inside ParamInfo and are parsed back with Tools.str2int
		// in SdkMsgHandler, so startPay runs on the thread that owns handlerMsg.
		Message msg = new Message();
		msg.what = HandlerMsgType_StartPay;
		msg.obj = new ParamInfo(strOrderId, "" + fPayPrice, "" + zoneId, "", "");
		handlerMsg.sendMessage(msg);
	}
	
	//充值接口
	private void startPay(String strOrderId, int fPayPrice, int zoneId) 
	{
		Log.d(TAG, "startPay() orderId=" + strOrderId + ",payPrice=" + fPayPrice + ",zoneId=" + zoneId);
		SetSdkInfo();
		
		APMidasGameRequest request = new APMidasGameRequest();
		request.offerId = MainActivity.offerId;
		request.openId = OPEN_ID;
		// A QQ login pays with PAY_TOKEN as openKey; any other LOGIN_TYPE uses ACCESS_TOKEN.
		if(LOGIN_TYPE == type_Login_QQ)	//qq_m_qq
			request.openKey = PAY_TOKEN;
		else	//qq_m_wx
			request.openKey = ACCESS_TOKEN;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = ""+zoneId;
		request.pf = PF;
		request.pfKey = PF_KEY;
		request.acctType = "common";				//余额支付
		// Fixed to false, so the amount shown is exactly saveValue, e.g. a price of 60 becomes
		// "60".
		request.isCanChange = false;				//是否可以修改充值数额
		request.saveValue = ""+fPayPrice;			//游戏币充值数额
		request.resId = R.drawable.ad_btn_other_0;
		Log.d(TAG, "sdkPay_New() offerId=" + request.offerId + ",sessionId=" + request.sessionId + ",sessionType=" + request.sessionType + ",pf=" + request.pf + ",saveValue=" + request.saveValue);

		APMidasPayAPI.launchPay(UnityPlayerPookActivity.mainActivity, request , payCallBack_BuyMoney);
	}
	
	static String[] serviceCodes = new String[]	{
		"LTMCLUB",		//QQ会员
        "CJCLUBT",		//超级会员
        "XXJZGW",		//黄钻
        "XXZXYY"		//绿钻
    };
	static String[] serviceNames = new String[]	{
		"QQ会员",
		"超级会员",
		"黄钻",
		"绿钻"
    };
	
	/**
	* 包月
	* buyNum 			//每个月充值额度
	* isCanChange		//是否可改
	* autoPay			//是否续费
	* monthType			//包月类型 1=渠道专享 3=全平台专享
	* isShowElse		//是否显示其它金额
	* serviceNameIndex	//服务类型 0=QQ会员 1=超级会员 2=黄钻 3=绿钻
	* iconName 			//图标
	*/
	public static void buyMonth(final String buyNum, final boolean isCanChange, final boolean autoPay, final int monthType, final boolean isShowElse, final int serviceNameIndex, final String iconName) 
	{
		// Runs on the main activity's handler, not through handlerMsg, so it needs
		// handler_MainActivity rather than init's Handler.
		UnityPlayerPookActivity.handler_MainActivity.post(new Runnable() 
		{
            public void run()
            {
            	try
            	{
					Log.d(TAG, "buyMonth() buyNum=" + buyNum + ",isCanChange=" + isCanChange + ",autoPay=" + autoPay 
							+ ",monthType=" + monthType + ",isShowElse=" + isShowElse + ",serviceNameIndex=" + serviceNameIndex
							+ ",iconName=" + iconName);
					SetSdkInfo();
				
					APMidasMonthRequest request = new APMidasMonthRequest();
					request.offerId = MainActivity.offerId;
					request.openId = OPEN_ID;
					if(LOGIN_TYPE == type_Login_QQ)
						request.openKey = PAY_TOKEN;
					else
						request.openKey = ACCESS_TOKEN;
					request.sessionId = sessionId;
					request.sessionType = sessionType;
					// The zone is fixed at "1" here, unlike startPay, which takes it from the
					// caller.
					request.zoneId = "1";
					request.pf = PF;
					request.pfKey = PF_KEY;
					request.acctType = "common";  
					request.saveValue = buyNum;
					// With a null or empty buyNum, isCanChange is left at the request's default
					// and the caller's flag is ignored.
					if(request.saveValue!=null && request.saveValue.length()>0)//不传saveValue值，不能修改充值数量
						request.isCanChange = isCanChange;	//是否可改
					request.setAutoPay(autoPay);//是否自动续费
					request.resId = GetResId.getResId_Drawable(UnityPlayerPookActivity.mainActivity, iconName);//按钮图标
					// serviceNameIndex picks the matching entry from both arrays (0 to 3); any
					// other index throws inside the try and is only printed, so no pay screen
					// opens and no callback fires.
					request.serviceCode = serviceCodes[serviceNameIndex];	
					request.serviceName = serviceNames[serviceNameIndex];
					request.remark = "aid=mvip.yx.inside.bydr3d_1105021247";
					request.serviceType = monthType;	//1=渠道专享，3=全平台专享
					
					request.extendInfo.isShowListOtherNum = isShowElse;	//是否显示其它金额

					APMidasPayAPI.launchPay(UnityPlayerPookActivity.mainActivity,request,payCallBack_BuyMonth);
            			
            	}
            	catch (Exception e)
            	{
            		e.printStackTrace();
            	}
            }
        });//end post
	}
	
    
    private static IAPMidasPayCallBack payCallBack_BuyMonth= new IAPMidasPayCallBack() 
    {

        public void MidasPayCallBack(APMidasResponse responseInfo) 
        {
			Log.d(TAG, "payCallBack_BuyMonth() resultCode=" + responseInfo.resultCode + ",resultMsg=" + responseInfo.resultMsg 
					+ ",realSaveNum=" + responseInfo.realSaveNum + ",payChannel=" + responseInfo.payChannel + ",payState="
					+ responseInfo.payState + ",provideState=" + responseInfo.provideState 
					+ ",extendInfo=" + responseInfo.extendInfo);
			
			// Only resultCode 0 counts as success; every other code reaches the game as 1 with an
			// empty message, so the exact failure is only in the log.
			if(responseInfo.resultCode == 0)
				MsdkBaseModule.nativeCallBack_BuyMonth(0, "");
			else
				MsdkBaseModule.nativeCallBack_BuyMonth(1, "");
        }
        
		@Override
		public void MidasPayNeedLogin() 
		{
			Log.d(TAG, "payCallBack_BuyMonth() 登录已失效");
			// An expired login is reported as an ordinary failure, 1, with a message, so the game
			// cannot tell it from other failures by code alone.
			MsdkBaseModule.nativeCallBack_BuyMonth(1, "登录已失效");
		}
    };
        
    /**
     * Not static, so it exists only on the m_pSdkLogic instance that startPay runs on.
     */
    private IAPMidasPayCallBack payCallBack_BuyMoney= new IAPMidasPayCallBack() 
    {

        public void MidasPayCallBack(APMidasResponse responseInfo) 
        {
        	Log.d(TAG, "payCallBack_BuyMoney() resultCode=" + responseInfo.resultCode + ",resultMsg=" + responseInfo.resultMsg 
        			+ ",realSaveNum=" + responseInfo.realSaveNum + ",payChannel=" + responseInfo.payChannel + ",payState="
        			+ responseInfo.payState + ",provideState=" + responseInfo.provideState);
    		if(responseInfo.resultCode == 0)// 支付成功时
    		{
    			MsdkBaseModule.nativeCallBackSdkPay(0, "");    //支付成功
    		}
    		else 
    		{
           		//支付失败
    			MsdkBaseModule.nativeCallBackSdkPay(1, "");
    		}
        }
        
		@Override
		public void MidasPayNeedLogin() {
			Log.d(TAG, "payCallBack_BuyMoney() 登录已失效");
			MsdkBaseModule.nativeCallBackSdkPay(1, "登录已失效");
		}
    };
    
    /**
     * Any LOGIN_TYPE other than type_Login_QQ, including 0 before login, takes the WX values.
     */
    private static void SetSdkInfo()
    {
        if (LOGIN_TYPE == type_Login_QQ)
        {
			loginType = "qq_m_qq";
			sessionId = "openid";
	    	sessionType = "kp_actoken";
    	}
		else	//type_Login_WX
		{
			loginType = "qq_m_wx";
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
		}
    }
    
    public static void initPaySdk(Activity activity)
    {
    	SetSdkInfo();
        Log.d(TAG, "initPaySdk() 开始初始化米大师支付sdk");

		APMidasGameRequest initRequest = new APMidasGameRequest();
		initRequest.offerId = MainActivity.offerId;
		initRequest.openId = OPEN_ID;
		// Unlike the pay paths, init always sends PAY_TOKEN as openKey, whatever LOGIN_TYPE is.
		initRequest.openKey = PAY_TOKEN;
		initRequest.sessionId = sessionId;
		initRequest.sessionType = sessionType;
		initRequest.pf = PF;
		initRequest.pfKey = PF_KEY;
        //设定当前环境   release:正式环境   test:测试环境   lab
        APMidasPayAPI.setEnv("release");
        APMidasPayAPI.setLogEnable(true);
        APMidasPayAPI.init(activity, initRequest);
    }    
    
    //修改充值环境  release:正式环境   test:测试环境   lab
    public static void setPayEnv(String env)
    {
        APMidasPayAPI.setEnv(env);
    }
    
	static class SdkMsgHandler extends Handler 
	{
		//handler类接受到消息后调用方法
		@Override
		public void handleMessage(Message msg) 
		{
			// Other message codes pass straight to super without any pay action.
			if (HandlerMsgType_StartPay == msg.what)
			{
				ParamInfo info = (ParamInfo) msg.obj;
				String strOrderId = info.P1;
				int fPayPrice = Tools.str2int(info.P2);
				int zoneId = Tools.str2int(info.P3);
				// Needs init to have set m_pSdkLogic; init creates both the instance and this
				// Handler together.
				m_pSdkLogic.startPay(strOrderId, fPayPrice, zoneId);
			}
			
			super.handleMessage(msg);
		}
	}    
}
