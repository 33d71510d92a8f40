/*
 * Bridges a Unity player and the Android host activity through static methods, and IniAndroidApi
 * must run first because it stores the activity and creates the message handler that most other
 * methods use. Queries about the device, network, screen, packages and storage return strings or
 * ints to the caller at once. UI work such as dialogs, downloads, toasts and exit is wrapped in a
 * Message and run later by GCMsgHandler. Results that arrive later, such as signal strength, web
 * view closes and web parameters, go back to Unity through SendUnityMsg, which stays silent until
 * SetCallBack has named the target object and method. Shortcut creation, install and uninstall
 * intents, and external commands are also started from here.
 */
package com.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.galberio.MainActivity;
import com.test.TestActivity;
import com.tools.CommandUtil;
import com.tools.NetWorkUtil;
import com.tools.SIMCardInfo;
import com.tools.Tools;
import com.traceroutePing.TracerouteWithPing;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidApi 
{
	/**
	 * The trailing space lets TAG be put straight in front of System.out messages, as GetSDResPath
	 * does.
	 */
	private static final String TAG = AndroidApi.class.getSimpleName() + " ";

	/**
	 * Created once in IniAndroidApi; RegistNetWorkListener needs it because MyPhoneStateListener
	 * is an inner, non-static class and can only be built through self.new.
	 */
	private static AndroidApi self;
	/**
	 * Stays null until IniAndroidApi runs, and most methods dereference it without a check, so
	 * calling them earlier throws NullPointerException.
	 */
	private static Activity mainActivity = null;  //由于本类是全部为静态方法，故这里不定义类，需要在第一次调用的时候进行初始化。

	public static  Activity getMainActivity(){
		return  mainActivity;
	}
 	    
	// *****************************************
	// Android向Unity发送消息，》》》》》》》》》》》》》》》》》》》》》》》

	public static String m_callbackGameObject;
	/**
	 * Set only by SetCallBack together with m_callbackGameObject; while either is null or empty,
	 * SendUnityMsg logs the message and drops it.
	 */
	static String m_callbackFunction;
	
	
	/**
	 * Must be called before anything can reach Unity; calling it again simply redirects all later
	 * messages to the new object and method.
	 */
	public static void SetCallBack(String objName, String objFun) {
		m_callbackGameObject = objName;
		m_callbackFunction = objFun;	
		Log.d(TAG,"设置发送消息到Unity的对象及方法，objName="+m_callbackGameObject+",objFun="+m_callbackFunction);
	}
	
	// unityMessageType 消息类型，相当于调用函数名字 type_Result 0：成功 其他：失败，可以区别错误类型 strMsg 传输字符串
	public static void SendUnityMsg(String unityMessageType, int type_Result, String strMsg) {
		String info_Log = "发送消息到Unity,objName="+m_callbackGameObject+",objFun="+m_callbackFunction;
		info_Log += ",unityMessageType="+unityMessageType+",type_Result="+type_Result+",msg="+strMsg;
		Log.d(TAG,info_Log);
		Tools.log2File("msdklog.txt",info_Log);
		if ( Tools.strIsNullOrEmpty(m_callbackGameObject) || Tools.strIsNullOrEmpty(m_callbackFunction)) {
			return;
		}
		// Unity receives one string "type|result|msg", e.g. SendUnityMsg("webclose",0,"shop")
		// delivers "webclose|0|shop"; strMsg is not escaped, so a '|' inside it appears to the
		// receiver as an extra separator.
		String info = unityMessageType + "|" + type_Result + "|" + strMsg;
		UnityPlayer.UnitySendMessage(m_callbackGameObject , m_callbackFunction , info);
		
		if(unityMessageType.startsWith("webparam")){
			
		}
	}
	
	/**
	 * Held for Unity through SetCmdLine and GetCmdLine only; nothing in this class parses it.
	 */
	static String  g_strCmdLine = "";
	
	public static void SetCmdLine(String strCmdLine) {
		g_strCmdLine = strCmdLine;
	}
	
	public static String  GetCmdLine() {
		return g_strCmdLine;
	}
	
	/**
	 * One 10 KB buffer shared by every CopyModelToSdcard call; because it is static, two copies
	 * must not run at the same time.
	 */
	static byte []tmpBuffer = new byte[10240];
	
	
	/**
	 * 将assets中的文件复制到指定路径
	 * @param srcPath
	 * @param desPath
	 */
	public static boolean CopyModelToSdcard(String srcPath,String desPath){
		// Becomes true only after every byte has been written and flushed; any IOException leaves
		// it false.
		boolean bSuc = false;
		InputStream istream = null;
		OutputStream ostream = null;
		try{
	        File dstFile = new File(desPath);
	        if(dstFile.exists()) {
	            dstFile.delete();
	        }
            istream = mainActivity.getResources().getAssets().open(srcPath);
            ostream = new FileOutputStream(desPath);
            
            int iBytes = 0;
            // read returns -1 at end of stream; the loop also stops on 0, and each chunk of up to
            // 10240 bytes is written with its real length so a short last chunk adds no stale
            // bytes.
            do{
                iBytes = istream.read(tmpBuffer);
                if(iBytes>0){
                    ostream.write(tmpBuffer,0,iBytes);
                }
            }
            while(iBytes>0);
            ostream.flush();
            ostream.close();
            istream.close();
            bSuc = true;
            Log.d(TAG,"CopyModelToSdcard: "+srcPath+" "+desPath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG,"CopyModelToSdcard Exception: "+srcPath+" "+desPath);
        } finally {
            try {
                if (ostream != null) ostream.close();
                if (istream != null) istream.close();
            } catch (IOException e) {
            }
        }
		return bSuc;
	}
  
    
	public static String GetSelfPackageName() {
		return mainActivity.getPackageName();
	}
	
	//关闭程序
	public static void GameExit(String strFlag) {
		// strFlag is ignored. Exit is posted to handlerMsg so it runs on the looper of the thread
		// that called IniAndroidApi, not on the caller's thread.
		Message msg = new Message( );
		msg.what = GAME_EXIT_MSG;
		handlerMsg.sendMessage(msg);
	}
	
	//SD卡是否存在
	public static boolean IsSDCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	//获得设备ID
	public static String GetMacAddr() {
		// Returns the telephony device id capped at 19 characters (a 20-character id keeps its
		// first 19), or "" when the service or the id is missing.
		TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceID;
		if (tm==null) {
			strDeviceID="";
		}
		else {
			strDeviceID = tm.getDeviceId();
			if (strDeviceID==null) {
				strDeviceID="";
			}
			else if (strDeviceID.length()>19) {
				strDeviceID = strDeviceID.substring(0,19);
			}
		}  
		return strDeviceID;
	}
	
	//获得网络运营商简称
	public static String GetNetWorkOperator()
    {
		SIMCardInfo siminfo = new SIMCardInfo(mainActivity);
	    return siminfo.getProvidersName();
    }
	
	
	//获得网络状态：
	//WIFI  3G/GPRS  NO NETWORK
	public static String GetNetStatusName() {
		ConnectivityManager conMan = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		// A network counts only when it is both available and connected; every connected type
		// other than Wi-Fi is reported as "3G/GPRS".
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			int nType = networkInfo.getType();
			if (nType==ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			}
			else {
				return "3G/GPRS";
			}
		}
		else {
			return "NO NETWORK";
		}
	}
	
	//当前是 横屏   竖屏   0 横屏    1 竖屏  
	public static String GetScreenOrientation()  {
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // A square screen (height equal to width) reports "0", landscape.
	    if(dm.heightPixels>dm.widthPixels)
	      return "1";
	    else
	      return "0";
	 }
	
	//显示APK端通知对话框
	public static void ShowOSMsg(String strTitle, String  strMsg, String  strBtnConfirm, String  strBtnCancel)
	{
		// strBtnCancel is not passed on, so the dialog shows only the confirm button.
		CoutionDlgMsg.ShowCoutionDlg(strTitle, strMsg, strBtnConfirm);
	}
	public static String GetOsVersion() {
		String str = Build.VERSION.RELEASE;
		// Capped at 31 characters, e.g. a 40-character string keeps its first 31;
		// GetDeviceUserName applies the same cap to the model name.
		if (str.length() > 31) {
			str = str.substring(0,31);
		}
		return str;
	}

	public static String GetDeviceUserName() {
		String str = Build.MODEL;
		if (str.length() > 31) {
			str = str.substring(0,31);
		}
		return str;
	}
	/**
	 * Values for Message.what that handleMessage switches on; they only need to differ from one
	 * another.
	 */
	public static final int SHOW_DOWNLOAD_DLG_MSG = 162;  //显示下载网页弹出框消息
	public static final int SHOW_WEB_VIEW_MSG = 163;      //显示WevView的消息
	public static final int GAME_EXIT_MSG = 164;
	public static final int WEB_VIEW_QUIT_MSG = 165;
	public static final int SHOW_TIPS_MSG = 166;
	public static final int SHOW_COUTION_DLG_MSG = 161;   //显示内部Alert对话框消息
	public static final int SHOW_UPDATE_DLG_MSG = 167;    //显示更新通知框
	public static final int SHOW_BAIDU_PUSH_MSG = 168;    //显示百度的push弹出的
	public static final int BAIDU_RESPONSE_MSG = 169;	//显示百度的反馈
	public static final int WEB_VIEW_PARAM = 178 ;
	/**
	 * Runs posted UI work on the looper it was created on; each case uses the static mainActivity,
	 * not the weak reference.
	 */
	static  class  GCMsgHandler extends Handler{
        /**
         * Only assigned here; handleMessage never reads it.
         */
        WeakReference<Activity > mActivity;
        GCMsgHandler(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }
        // 绑定失败时延时重试的任务；同一个实例才能在之后绑定成功时被取消
        private final Runnable runnable =new Runnable() {  
              public void run() {   
                //重新绑定  
                Log.d("Runnable run", "bind try");
              }  
        };  
        @Override
        public void handleMessage(Message msg) {
        	 // A what value with no case is ignored.
        	 switch (msg.what) {
             case  SHOW_COUTION_DLG_MSG: 
            	 CoutionDlgMsg  dlgMsg;
            	 // For this code, obj must be a CoutionDlgMsg, otherwise the cast throws
            	 // ClassCastException.
            	 dlgMsg = (CoutionDlgMsg )msg.obj;            	  
                 {                    
                    AlertDialog alert = new AlertDialog.Builder(mainActivity).setTitle(dlgMsg.strTitle).setMessage(dlgMsg.strMsg).setPositiveButton(dlgMsg.strBtnConfirm, null).create();
                    // Touches outside the dialog do not close it; the confirm button, whose
                    // listener is null, still dismisses it.
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                 }
                 break;
             case SHOW_DOWNLOAD_DLG_MSG:
            	 String strUrl = (String)msg.obj;
            	 // Download and update both go to DownLoadApk.Download and differ only in the
            	 // title string.
            	 DownLoadApk.Download(strUrl, "下载程序", mainActivity);  
            	 break; 
             case SHOW_UPDATE_DLG_MSG:
            	 String strUpUrl = (String)msg.obj;
            	 DownLoadApk.Download(strUpUrl, "更新程序", mainActivity); 
            	 break; 
             case SHOW_WEB_VIEW_MSG:
            	 // Only logs the values held in WebViewDlgMsg; m_strWidth and m_strHeight must be
            	 // non-null, or length() throws.
            	 System.out.println("SHOW_WEB_VIEW_MSG:strNeedRotate="+ WebViewDlgMsg.m_strNeedLandscape+",strWidth=("+WebViewDlgMsg.m_strWidth.length()+")"
                        +WebViewDlgMsg.m_strWidth+",strHeight=("+WebViewDlgMsg.m_strHeight.length()+")"+WebViewDlgMsg.m_strHeight );
           
            	 break;
             case GAME_EXIT_MSG: {
            	 // Finishing the activity and then killing its own process means none of the
            	 // static state here survives into a later launch.
            	 mainActivity.finish();
                 android.os.Process.killProcess(android.os.Process.myPid());
             }
              break;

             
             case WEB_VIEW_QUIT_MSG:
                 // obj is the web view type string, which reaches Unity as "webclose|0|type".
                 nativeWebViewClose((String) msg.obj);
                 break;

             case SHOW_TIPS_MSG:
            	 String strTips = (String)msg.obj;
                 Toast.makeText(mainActivity, strTips, Toast.LENGTH_LONG).show();
                 break;
                 
             case SHOW_BAIDU_PUSH_MSG:
            	 String summary = (String)msg.obj;
            	 AlertDialog.Builder builder   = new AlertDialog.Builder (mainActivity);  
                 builder.setMessage(summary);  
                 builder.setCancelable(true);  
                 Dialog dialog = builder.create();
                 dialog.setCanceledOnTouchOutside(true);
                 dialog.show();
                 break;
             case BAIDU_RESPONSE_MSG:
                // arg1 carries the result code, where 0 means success.
                int errorCode = msg.arg1;  
                if(errorCode == 0){  
                      Log.d("Bind Success", "Bind Success");
                      // Cancels pending retries; this works only because the same runnable field
                      // instance was the one posted on failure.
                      this.removeCallbacks(runnable);
                }  
                else 
                {
                	Log.d("Bind Fail", "Bind Fail errorCode: " + errorCode);
	                //Bind failed  
	                if(errorCode == 30607){  
	                    //已经与该channel绑定,需要更新userid和channelid  
	                      Log.d("Bind Fail", "update channel token-----!");
	                }
	                // Schedules the retry 3600000 ms (60 × 60 × 1000, one hour) later; each
	                // failure posts another, and one success removes every pending post of this
	                // runnable.
	                this.postDelayed(runnable, 3600000l*1);  
                }
             break;
             
             case WEB_VIEW_PARAM://网页传来的参数转发给Unity
                String strParam = (String)msg.obj;
                // Forwarded to Unity as "webparam|0|param".
                SendUnityMsg("webparam",0,strParam);
             break;
             
        }
        }
	}
	
	/**
	 * Null until IniAndroidApi; GameExit and DownLoadApp send to it without a null check.
	 */
	public static Handler handlerMsg = null;
	
	/**
	 * Reports each signal change to Unity as "netWorkRssi", with info
	 * "networkClass|rssi|linkSpeed" on Wi-Fi or "networkClass|dbm" otherwise.
	 */
	public class MyPhoneStateListener extends PhoneStateListener
	{
		private MyPhoneStateListener ()
	    {
	        super ();
	    }
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{
			super.onSignalStrengthsChanged(signalStrength);  
	        // Any value that cannot be read stays at -1 in the reported string.
	        int networkType = NetWorkUtil.getNetworkClass(mainActivity);  
	        int dbm = -1;  
	        int rssi = -1;
	        int wifiLinkSpeed = -1;
	        String info = "";
	        if(networkType == NetWorkUtil.NETWORK_WIFI){
	        	rssi = NetWorkUtil.getWifiRssi(mainActivity);
	        	wifiLinkSpeed = NetWorkUtil.getWifiLinkSpeed(mainActivity);
	        	info = networkType+"|"+rssi+"|"+wifiLinkSpeed;
	        }else{  
	            // Relies on the static telephonyManager that RegistNetWorkListener sets before it
	            // registers this listener.
	            int netType = telephonyManager.getNetworkType();  
	            switch (netType) {  
	            case TelephonyManager.NETWORK_TYPE_LTE:  
	            	try {
	            		// Reads the ninth space-separated token of the description and converts it
	            		// like an ASU: a token of "20" gives 20*2-113 = -73 dBm.
	            		String[] str = signalStrength.toString().split(" ");
	            		dbm = (Integer.parseInt(str[8]) * 2) - 113;  
	            	} catch (RuntimeException e) { // 描述串的格式因机型而异，读不出时信号强度未知(-1)
	            	}
	                break;  
	            case TelephonyManager.NETWORK_TYPE_UMTS:  
	            case TelephonyManager.NETWORK_TYPE_HSDPA:  
	                // GSM ASU to dBm: asu 15 gives 15*2-113 = -83.
	                dbm = signalStrength.getGsmSignalStrength() * 2 - 113;  
	                break;  
	            case TelephonyManager.NETWORK_TYPE_EVDO_0:  
	            case TelephonyManager.NETWORK_TYPE_EVDO_A:  
	            case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            	dbm = signalStrength.getEvdoDbm();
	                 break;  
	  
	            default:  
	                if (!signalStrength.isGsm()) {  
	                    dbm = signalStrength.getCdmaDbm();  
	                } else {  
	                    int asu = signalStrength.getGsmSignalStrength();  
	                    // 99 is the GSM "unknown" ASU; it and any value at or below 0 are clamped
	                    // to 0, which reports -113 dBm.
	                    if (asu <= 0 || asu >= 99) {  
	                        asu = 0;  
	                    }  
	                    dbm = asu * 2 - 113;  
	                }  
	                break;  
	            }  
	            info = networkType+"|"+dbm;
	        }
	        
	        // The toast shows only while TestActivity.self is set; the Unity message is sent
	        // either way.
	        if(TestActivity.self!=null){
		        Toast.makeText(mainActivity.getApplicationContext(), info, Toast.LENGTH_SHORT).show();  
	        }
	        SendUnityMsg("netWorkRssi",0,info);
	    }
	}
	
	
	public static  String CanSendSMS() { 
		TelephonyManager  teleManage = (TelephonyManager)  mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "1" only when the SIM state is READY; any other state, absent SIM included,
		// gives "0".
		return  (teleManage.getSimState()==TelephonyManager.SIM_STATE_READY)?"1":"0";
   }
	
	//获得IMSI码
	public static  String GetIMSI() { 
		// Returns the four-character string "null", not a Java null, when the service or the
		// subscriber id is missing.
		TelephonyManager  teleManage = (TelephonyManager)  mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String  strIMSI;
		if (teleManage==null) {
			strIMSI="null";
		}
		else {
			strIMSI = teleManage.getSubscriberId();
			if (strIMSI==null) {
				strIMSI="null";
			}
			Log.d(TAG,"GetIMSI  "+strIMSI);
		}  
		return strIMSI;
   }
		
	//Des  电话号码  Content 短信内容
	public static  void  SendSMS(String  strContent, String strDesPhone) {		
		SmsManager   smsManager = SmsManager.getDefault();
	    
		try {
			 // Content that does not contain the checked substring is split by divideMessage and
			 // sent as a multipart message with no callbacks; content that contains it goes as a
			 // single part with a sent PendingIntent.
			 if (strContent.indexOf("nsjzc")==-1) {
		         ArrayList<String> texts = smsManager.divideMessage(strContent); 
		         smsManager.sendMultipartTextMessage(strDesPhone, null, texts, null, null); 
			 }
			 else {
				  // Wraps an empty broadcast Intent with request code 0 and flags 0.
				  PendingIntent  mPI = PendingIntent.getBroadcast(mainActivity, 0, new Intent(), 0);
				  smsManager.sendTextMessage(strDesPhone, null,strContent, mPI, null);
			 }
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("DesPhone "+strDesPhone);
		System.out.println("SendSMS "+strContent);
   }
	
	//获取本机手机号
	public static  String GetPhoneNum() { 
		 TelephonyManager  teleManage = (TelephonyManager)  mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		 String strPhoneNum;
		 // Normalises to 11 digits: a 14-character number starting "+86" loses that prefix, and
		 // any other length except 11 becomes "null", as does a missing number.
		 strPhoneNum = teleManage.getLine1Number();
		 if (strPhoneNum==null) {
			 strPhoneNum = "null";
		 }
		 else if (strPhoneNum.length()==14&&(strPhoneNum.startsWith("+86"))) {           
			strPhoneNum = strPhoneNum.substring(3);
		 }
		 else if (strPhoneNum.length()!=11) {
			strPhoneNum = "null";
		 }		 
		 System.out.println("GetPhoneNum  "+strPhoneNum);
		 return strPhoneNum;
   }
	
	//检测昵称是否正确，前两个汉字，后面可以是汉字 英文字母 数字 下划线，长度2-10个字符
	//0 表示不正确  1 表示正确
	public static String CheckNickNameCorrect(String  strName) {
		// The first two characters must be CJK in U+4E00–U+9FA5, followed by up to 8 CJK, ASCII
		// letters, digits or underscores, so accepted names are 2 to 10 characters long.
		Pattern  pattern = Pattern.compile("^[\u4e00-\u9fa5][\u4e00-\u9fa5][\u4e00-\u9fa5A-Za-z0-9\\_]{0,8}$");  
		Matcher  mc = pattern.matcher(strName);
		return mc.matches()?"1":"0";
	}
	
	
	//设置横竖屏  0 横屏    1 竖屏   
	public static void  SetScreenOrientation(String  strOrientation)
	{
	  // Integer.valueOf throws NumberFormatException on non-numeric input; any number other than 0
	  // or 1 changes nothing, and the orientation is only requested when it differs from the
	  // current request.
	  int  iOrientation = Integer.valueOf(strOrientation);
	  if (iOrientation==0) {
	    if (mainActivity.getRequestedOrientation()!=ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE) {
	           mainActivity.setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE);
	    }
	  }
	  else if (iOrientation==1) {
	     if (mainActivity.getRequestedOrientation()!=ActivityInfo. SCREEN_ORIENTATION_PORTRAIT) {
	             mainActivity.setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);
	       }
	    }
	}
	
	//获得屏幕高度
	public static String GetScreenHeight()
	{
	  DisplayMetrics dm = new DisplayMetrics(); 
	  // The metrics follow the current rotation, so height and width swap when the screen turns.
	  mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	  return String.valueOf(dm.heightPixels);
	 }
	
	//获得屏幕宽度
	public static  String GetScreenWidth()
	{
	  DisplayMetrics dm = new DisplayMetrics(); 
	  mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	  return String.valueOf(dm.widthPixels);
	  
	 }
	
	//添加快捷方式
	public static  void AddShortCut()
	{  
	    Log.d(TAG,"开始添加快捷方式");
	    try {
	        SharedPreferences  spGame = PreferenceManager.getDefaultSharedPreferences(mainActivity);
	        // The key includes the version name, so the shortcut is tried once per app version,
	        // e.g. version "1.2" uses key "forest_key_shortcut1.2"; the flag is committed before
	        // the broadcast, so a failed attempt is not repeated for that version.
	        String  strVer = "forest_key_shortcut"+GetSelfVersion();
	        int int_Temp = spGame.getInt(strVer,0);
	        Log.d(TAG,"添加快捷方式 strVer="+strVer+",int_Temp="+int_Temp);
	        if (int_Temp==0) {
	            SharedPreferences.Editor  editor = spGame.edit();
	            editor.putInt(strVer, 1);
	            editor.commit();
	        }
	        else {
	            return ;
	        }
	        
	    }
	    catch(Exception ex) {
	        // If the preference access throws, the method still goes on to the shortcut check.
	        Log.e(TAG,"添加快捷方式 error="+ex.toString());
	    }
        // The install broadcast is sent only when the launcher has no entry with this app's label.
        if (!hasShortcut(mainActivity)) {
            Resources  resources = mainActivity.getResources();
            // getIdentifier returns 0 when no drawable named "app_icon" exists; the "app_name"
            // string must exist, because getString sits outside any try and would throw.
            int iIconID = resources.getIdentifier("app_icon", "drawable", GetSelfPackageName());

            Intent  shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            
            int  appNameId = mainActivity.getResources().getIdentifier("app_name","string",GetSelfPackageName());
            String  strAppName = mainActivity.getResources().getString(appNameId);
            //快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,strAppName);
             	       
            Intent.ShortcutIconResource  iconRes = Intent.ShortcutIconResource.fromContext(mainActivity,iIconID);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);
        
            // The "duplicate" extra set to false asks the launcher not to add a second copy.
            shortcut.putExtra("duplicate",false);
         
            Intent  intent3 = new Intent(Intent.ACTION_MAIN);
            intent3.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent3.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent3.addCategory(Intent.CATEGORY_LAUNCHER);
            // The shortcut relaunches mainActivity's own class as a launcher entry.
            intent3.setClass(mainActivity, mainActivity.getClass());
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent3);
            mainActivity.sendBroadcast(shortcut);
            Log.d(TAG,"添加快捷方式 iconId="+iIconID+",appNameId="+appNameId+",strAppName="+strAppName);
        }
	}
	
	//判断是否有快捷方式
	public static boolean hasShortcut(Context cx) {
	    // Finds the launcher's settings provider by its permission, then queries its favorites for
	    // rows whose title equals this app's label; no provider or any exception gives false.
	    boolean result;
	    String title = null;
	    Uri CONTENT_URI = null;
	    String AUTHORITY = null;
	    try {
	        PackageManager pm = cx.getPackageManager();
	        title = pm.getApplicationLabel(pm.getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA)).toString();
	    
	        // The READ_SETTINGS permission is tried first, then WRITE_SETTINGS.
	        AUTHORITY = getAuthorityFromPermission(cx, "com.android.launcher.permission.READ_SETTINGS"); 
	        if (AUTHORITY == null) {                
	            AUTHORITY = getAuthorityFromPermission(cx, "com.android.launcher.permission.WRITE_SETTINGS");
	        }
	        if (AUTHORITY == null) {
	            Log.e(TAG,"判断是否有快捷方式 title:"+"no authority");
	            return result = false;
	        }
	        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true"); 
	        Cursor c = cx.getContentResolver().query(CONTENT_URI, null, "title=?", new String[] { title }, null);
	        result = false;
	        // One or more matching rows count as an existing shortcut.
	        if (c != null&&c.getCount()>0) 
	        {
	            result = true;
	        } 
	        if (c != null) {
	            c.close();
	        }
	    }
	    catch(Exception ex) {
	        Log.e(TAG,"判断是否有快捷方式 error="+ex.toString());
	        result = false;
	    }	   
	    Log.d(TAG, "判断是否有快捷方式 title="+title+",result="+result+",sdk="+Build.VERSION.SDK_INT+",uri="+CONTENT_URI+",c="+CONTENT_URI+",AUTHORITY="+AUTHORITY);
	    return result; 
	}
	
	/**
	 * Scans the providers of every installed package and returns the authority of the first one
	 * whose read or write permission equals the given string, in the order PackageManager lists
	 * them; null when none match.
	 */
	static String getAuthorityFromPermission(Context context, String permission) {
	    if (permission == null) return null;
	    List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
	    if (packInfos != null) {
    	    for (PackageInfo info : packInfos) {
    	        ProviderInfo[] providers = info.providers;
    	        if (providers != null) {
    	            for (ProviderInfo provider : providers) {
    	                if (permission.equals(provider.readPermission)) return provider.authority;
    	                if (permission.equals(provider.writePermission)) return provider.authority;
    	            }
    	        }
    	    }
	    }
	    return null;
	}
		
	/**
	 * Returns the version name of any installed package, or "" when the package is absent or the
	 * lookup throws.
	 */
	public static String GetAppVersionRt(String strAppName) { 
		try {
			PackageManager  pm = mainActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(strAppName,0);  
			if (pi!=null) {
				return pi.versionName;
			}
		}
		catch(Exception ex) {
			
		}
		return  "";
	}
	
	
	public static int getVerCode(){
		int verCode = 0;
		try {
			// Stays 0 if the lookup throws.
			verCode = mainActivity.getPackageManager().getPackageInfo(mainActivity .getPackageName(), 0).versionCode;
		} 
		catch (Exception e) {
			
		}
		return verCode; 
	}
	 
	public static String GetSelfVersion()
	{
		return GetAppVersionRt(mainActivity.getPackageName());
	}
	
	
	/**
	 * The argument is used as a package name; "1" means such a package is installed.
	 */
	public static String CanOpenApp(String strUrl)
	{
	  PackageInfo packageInfo = null; 
	    try { 
	        packageInfo =mainActivity.getPackageManager().getPackageInfo(strUrl, 0); 
	    } 
	    catch (PackageManager.NameNotFoundException e) { 
	        packageInfo = null; 
	        e.printStackTrace(); 
	    }
	    return (packageInfo!=null)?"1":"0";
	}
	
	public static void OpenApp(String strUrl,  String  strActivityName, String strUserName, String strPassword)
	{
      boolean isIntentSafe = false;
      try {
          Intent intent = new Intent();   
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
          // An explicit component built from package name and activity class name, sent with
          // action SEND.
          intent.setComponent(new ComponentName(strUrl, strActivityName));
          intent.setAction("android.intent.action.SEND");
          // Credentials are attached only when both are non-empty; a null argument throws here and
          // is only logged by the catch.
          if (!(strUserName.equals(""))&&!(strPassword.equals(""))) {
                 
              intent.putExtra("userName", strUserName);
              intent.putExtra("password", strPassword);
              intent.setType("text/plain");              
          }
          
          PackageManager packageManager = mainActivity.getPackageManager();
          List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
          // The activity is started only when at least one activity resolves, so a missing target
          // does nothing and raises no error.
          isIntentSafe = activities.size()>0;
          // Determine whether there is Activities that is able to processing implicit intent
          if (isIntentSafe) {
             mainActivity.startActivity(intent);
          }   
               
      }
      catch(Exception ex) {
          Log.d(TAG, "OpenApp() ex="+ex.toString());
      }
	}
	
	//下载程序
	public static void DownLoadApp(String strUrl) {
		Message msg = new Message( );
		msg.what = SHOW_DOWNLOAD_DLG_MSG;
		// The URL travels as obj and is handed to DownLoadApk.Download by the handler.
		msg.obj = strUrl;
		handlerMsg.sendMessage(msg);		
	}
	
	
	//获得电量
	public static  int  iLevel = -1;
    /**
     * ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery intent and
     * passing it to onReceive sets iLevel before this returns; percent = level*100/scale, e.g. 180
     * of 200 gives 90. Without a valid reading the previous iLevel, initially -1, is returned.
     */
    public static String GetDevicePower() {
    	 BroadcastReceiver  batteryLevelReceiver = new BroadcastReceiver() {
        	     boolean received; // 粘性电量可能在注册时已送达，只读一次、只注销一次
        	     public void onReceive(Context context, Intent intent) {
        	         // The guard ensures the manual call and a later system delivery count only
        	         // once, so unregisterReceiver is not called twice, which would throw
        	         // IllegalArgumentException.
        	         if (received) return;
        	         received = true;
        	         context.unregisterReceiver(this);
        	         int rawlevel = intent.getIntExtra("level", -1);
        	         int scale = intent.getIntExtra("scale", -1);
        	         if (rawlevel >= 0 && scale > 0) {
        	             iLevel = (rawlevel * 100) / scale;
        	             System.out.println("level: " + iLevel);
        	         }
        	     }
        	 };
        	 IntentFilter  batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        	 Intent battery = mainActivity.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
        	 if (battery != null) { // 电量广播是粘性的，注册时就拿到当前电量
        		 batteryLevelReceiver.onReceive(mainActivity, battery);
        	 }
    	 return String.valueOf(iLevel);
    }
    
    //获取当前的网络连接类型
    //0代表没有网络， 1代表wifi， 2代表cmwap/cmnet/3gwap/3gnet，3代表其他
	public static int GetNetType(Context context){ 
        int netType = 1; 
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
        // Connected Wi-Fi gives 1, connected mobile 2, any other connected type 3, and no
        // connection 0.
        if(networkInfo !=null && networkInfo.isConnected()){ 
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { 
                netType = 1; 
            } else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { 
                netType = 2; 
            } else{ 
                netType = 3; 
            } 
        } else{  
            netType = 0; 
        } 
        
        return netType; 
    } 
    

	//安装程序
	public static void InstallApp(String strAppPath) 
	{      
	      
            File  file = new File(strAppPath);  
            // A missing file shows an error dialog instead of starting the installer.
            if (file.exists()) {
                try {
                    // Mode 644 lets other processes, such as the package installer, read the file;
                    // exec's output is ignored.
                    String[] args1 = { "chmod", "644", strAppPath };
                    exec(args1);
                    
                    
                    Intent intent = new Intent( );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                    
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri,"application/vnd.android.package-archive");           
                    // setFlags replaces the flags added earlier, but since it is the same single
                    // flag, NEW_TASK is what remains.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    System.out.println("InstallGame uri="+ uri );
                    mainActivity.startActivity(intent);
                    // After handing off to the installer, the activity is finished and the VM
                    // exits, so nothing after this runs.
                    mainActivity.finish();
                    System.exit(0);
                }
                catch( Exception ex) {
                    Log.d(TAG,"InstallApp() ex="+ex.toString());
                }
            }
            else {
                CoutionDlgMsg.ShowCoutionDlg("错误", "安装文件不存在", "确定");
            }
	     
	}
	
	
	/**
	 * Runs args directly as a process, not through a shell, reads all of stderr, then a newline,
	 * then all of stdout, and returns them as one string; any exception yields "" or whatever was
	 * gathered before it.
	 */
	private static String exec(String[] args) {
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read = -1;
			process = processBuilder.start();
			errIs = process.getErrorStream();
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The process is destroyed only after both streams have been drained and closed.
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}
	
	
	//删除程序
	public static  void  DeleteApp(String  strUrl) {
		 try {
			  // A "package:name" URI with ACTION_DELETE opens the system uninstall confirmation
			  // for that package.
			  Uri  packageURI = Uri.parse("package:"+strUrl);
			  System.out.println("DeleteGame uri="+ packageURI );
			  Intent  uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
			  mainActivity.startActivity(uninstallIntent);
			 }
			  catch( Exception ex) {
			      Log.d(TAG,"DeleteApp() ex="+ex.toString());
			 }
	}
	

	
	 //检测手机号是否正确  "0"错误,"1"正确
	 public static  String CheckPhoneNumCorrect(String  strPhoneNum)
	 {
		 // Three patterns are tried in turn and any match returns "1"; each requires 11
		 // characters: a leading 1, a two-character prefix from its class list, then 8 digits.
		 Pattern cmccPattern =Pattern.compile("^[1]{1}(([3]{1}[4-9]{1})|([5]{1}[0-2|7-9]{1})|([8]{1}[2|3|4|7|8]{1})|([4]{1}[7]{1}))[0-9]{8}$");  
		 Matcher cmccMc = cmccPattern.matcher(strPhoneNum);
		 if (cmccMc.matches()) {			 
			 return "1";
		 }
		 else {
			Pattern  cuccPattern = Pattern.compile("^[1]{1}(([3]{1}[0-2]{1})|([5]{1}[5|6]{1})|([8]{1}[5|6]{1}))[0-9]{8}$");
			Matcher  cuccMc = cuccPattern.matcher(strPhoneNum);
			if (cuccMc.matches()) {				 
				return "1";
			}
			else {
				 Pattern  cnuPattern = Pattern.compile("^[1]{1}(([3]{1}[3]{1})|([5]{1}[3]{1})|([8]{1}[0|1|9]{1}))[0-9]{8}$");
				 Matcher  cnuMc = cnuPattern.matcher(strPhoneNum);
				 return cnuMc.matches()?"1":"0";
			}
		 }
	 }
	    
	 /**
	  * Empty means not yet computed; after the first successful call the cached path is returned.
	  */
	 public static String m_strSdPath = "";
	 public static String GetSDResPath()
	 {
	  // The choice made on the first call sticks, so a card mounted or removed later is not
	  // reflected.
	  if (m_strSdPath.length()>0) {
	   return m_strSdPath;
	  }
	  try
	  {
	      boolean bHaveSdcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	      if (bHaveSdcard)
	      {
	       m_strSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	       m_strSdPath = m_strSdPath + "/";
	       System.out.println(TAG + "GetSDResPath:strPath="+m_strSdPath+","+mainActivity.getApplicationInfo().packageName);
	      }
	      else {
	       // Without a mounted card, the path falls back to the app's internal data directory
	       // built from its package name, with a trailing slash.
	       m_strSdPath = "/data/data/" + mainActivity.getApplicationInfo().packageName+"/";
	       System.out.println(TAG + "GetSDResPath:not find sd card resPath,strPath="+m_strSdPath);
	      }        
	  }
	  catch(Exception e)
	  {
	      // On an exception the method returns whatever m_strSdPath held, possibly "".
	      System.out.println(TAG + "GetSDResPath:Exception="+e.getMessage());
	  }
	  return m_strSdPath;   
	 }
	
	
	public static void StartVibrator(int  vibTimeLen)  
    {  
        Vibrator  vib = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);  
        // vibTimeLen is a duration in milliseconds.
        vib.vibrate(vibTimeLen); 
   }
	
	//打开浏览器
	public static void OpenBrowser(String strUrl) {        
        try {  
             Intent  intent = new Intent();    
             intent.setAction("android.intent.action.VIEW");      
             Uri content_url = Uri.parse(strUrl);  
             intent.setData(content_url);   
             // Tries the stock browser activity by class name first; if that throws, for example
             // when it is not installed, a plain VIEW intent lets the system choose a handler.
             intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");   
             mainActivity.startActivity(intent);  
        } 
        catch(Exception e) {  
             try {  
                  Uri  uri = Uri.parse(strUrl);  
                  Intent  it = new Intent(Intent.ACTION_VIEW, uri);  
                  mainActivity.startActivity(it);  
             } 
             catch(Exception ex1) { 
                 Log.d(TAG,"OpenBrowser() ex1="+ex1.toString());
             }  
        }  
   }
	
	//webType 标识哪个webview关闭
	public static void nativeWebViewClose(String webType) 
	{
		// Reaches Unity as "webclose|0|webType".
		SendUnityMsg("webclose",0,webType);  
	}
	
	//注册手机信号强度监听
	public static MyPhoneStateListener  myPhoneStateListener = null;
	/**
	 * Set inside the posted run of RegistNetWorkListener; MyPhoneStateListener reads it for the
	 * mobile network type.
	 */
	public static TelephonyManager telephonyManager = null;
	public static void RegistNetWorkListener(){
		Log.d(TAG,"注册手机网络状况监听，会一直刷新信号强度（包括wifi和移动网）");
	    // Registration is posted to the main looper so the listener is constructed on the main
	    // thread, whose looper PhoneStateListener uses for its callbacks.
	    Handler  handler = new Handler(mainActivity.getMainLooper());
	    handler.post(new Runnable() {                 
	        public void run() 
	        {
	            // The null check ensures repeated calls register only one listener.
	            if (myPhoneStateListener==null) {
	                Log.d(TAG, "RegistNetWorkStrength() new MyPhoneStateListener()");
	                myPhoneStateListener = self.new MyPhoneStateListener();
	                telephonyManager = (TelephonyManager)mainActivity. getSystemService(Context.TELEPHONY_SERVICE);
	                Log.d(TAG, "RegistNetWorkStrength() telephonyManager="+telephonyManager+",myPhoneStateListener="+myPhoneStateListener);
	                 if (telephonyManager!=null) {
	                    telephonyManager.listen(myPhoneStateListener,    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	                } 
	                Log.d(TAG, "RegistNetWorkStrength() end");
	            }                     
	        }
	    });
	}
	public static void executeCommand_ping(final String url,final int count, final String from ) 
	{		
	     Tools.log2File("commands.txt",TAG+"机型="+Build.MODEL+",isExecuteing="+CommandUtil.isExecuteing);
	  // Nothing is posted while CommandUtil reports a command in progress; e.g. count 4 builds
	  // "ping -c 4 -w 1 host", four pings with a one-second deadline.
	  if(!CommandUtil.isExecuteing){
	    Handler  handler = new Handler(mainActivity.getMainLooper());
	    handler.post(new Runnable() {                 
	     public void run() 
	     {
	        CommandUtil.execute("ping -c "+count+" -w 1 "+url,from);           
	     }
	    });
	  }
	}
	
	public static TracerouteWithPing tracerouteWithPing = null;
	public static void executeCommand_traceroute(final String url ) 
	{
	    Handler  handler = new Handler(mainActivity.getMainLooper());
	    // The tracer is created once and reused; every call posts another run against it.
	    if(tracerouteWithPing==null){
	    	tracerouteWithPing = new TracerouteWithPing();
	    }
	    handler.post(new Runnable() {                 
	     public void run() 
	     {
	    	 Log.v(TAG, "执行路由查询目标"+url);
	    	 tracerouteWithPing.TraceroutePingExecute(url);
	     }
	    });
	}
	
	public static void executeCommand( final String[] commands, final String from ) 
	{	 
	    Tools.log2File("commands.txt",TAG+"机型="+Build.MODEL+",isExecuteing="+CommandUtil.isExecuteing);
		// Uses the same busy check as executeCommand_ping, so a command in progress drops this
		// request.
		if(!CommandUtil.isExecuteing){
			 Handler  handler = new Handler(mainActivity.getMainLooper());
			    handler.post(new Runnable() {                 
			     public void run() 
			     {
			    	 CommandUtil.excuteCmd_multiThread(commands,from);
			     }
			    });			
		}

	}
	
	public static void SetEnableInput(boolean _bEnableInput){
		// mainActivity must actually be a MainActivity, otherwise the cast throws
		// ClassCastException.
		if(mainActivity!=null){
			((MainActivity)mainActivity).bEnableInput = _bEnableInput;
		}
	}
	
	/**  
	* 检查设备是否存在虚拟按键栏  
	*/  
	public static boolean CheckDeviceHasNavigationBar() {
		boolean hasNavigationBar = false;
		Resources rs = mainActivity.getResources();
		// Starts from the framework's config_showNavigationBar boolean, if that resource exists.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// The system property qemu.hw.mainkeys overrides the resource: "1" means hardware keys
			// and no bar, "0" forces a bar; any reflection failure keeps the resource value.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
		}
		Log.d(TAG,"是否存在虚拟键="+hasNavigationBar);
		return hasNavigationBar;
	 }
	 
	/**
	 * Must be called before the other methods; each call replaces the stored activity and handler,
	 * while self is created only once.
	 */
	public static void IniAndroidApi(Activity mainAct,Class<?> cls_MainAct)
	{
		if (self==null) {
			self = new AndroidApi();
		}
		mainActivity = mainAct;
		// The handler binds to the calling thread's looper, so this must run on a thread that has
		// one, such as the UI thread, or the Handler constructor throws.
		handlerMsg = new GCMsgHandler(mainActivity);
	}
	
}
