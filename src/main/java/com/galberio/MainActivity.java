/*
 * Hosts the Unity game screen on top of GCloudPlayerActivity, keeping the screen on and
 * fullscreen, and reports lifecycle changes to the game through AndroidApi.SendUnityMsg. onCreate
 * publishes the instance in the static self, which PhoneUtil and AndroidApi reach the Activity
 * through, so it must run before they are used. onCreate also registers the Wi-Fi receiver that
 * onDestroy unregisters. Resume and pause toggle Tools.gameRunning and the phone signal listener,
 * onNewIntent and onResume together pick up text shared into the app, and all input dispatch is
 * swallowed until bEnableInput is set true.
 */
package com.galberio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.base.AndroidApi;
import com.tencent.gcloud.unity.GCloudPlayerActivity;
import com.tools.Tools;

import java.util.List;

public class MainActivity extends GCloudPlayerActivity
{
	private static final String TAG = MainActivity.class.getSimpleName() + " ";

	/**
	 * The newest instance: each onCreate assigns it, so a recreated Activity replaces the destroyed
	 * one.
	 */
	public static Activity self = null;

	// 图片处理
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESULT = 3;
	public static final int CALLPHONE = 4;
	public static final int OPEN_INTERNET = 5;
	/**
	 * Request codes passed to startActivityForResult, which onActivityResult routes on;
	 * PHOTORESULT2 works out to 6 (3 + 3), so it stays apart from CALLPHONE (4) and OPEN_INTERNET
	 * (5).
	 */
	public static final int PHOTORESULT2 = PHOTORESULT + 3;

	/**
	 * Handler bound to the looper of the thread that builds it (the main thread when onCreate
	 * builds it) or to a given Looper; handleMessage adds nothing to the base behaviour.
	 */
	class MyHandler extends Handler
	{
		public MyHandler()
		{
			super();
		}

		public MyHandler(Looper L)
		{
			super(L);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}

	}

	/**
	 * Gate for each dispatch override below: while false, key, touch, generic motion, shortcut,
	 * trackball and accessibility-populate events are reported as consumed and never reach the
	 * views or the game.
	 */
	public boolean bEnableInput = false;

	// WIFI信号强度、网络状态、WIFI开关的广播监听
	private WifiStateReceiver wifiStateReceiver = null;

	/**
	 * Static, so it outlives Activity recreation: the null check in onCreate builds it and posts
	 * the what=0 message only once per process.
	 */
	private static MyHandler myHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.v(TAG, "启动自己的Activity");
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set before the calls below, since PhoneUtil and AndroidApi reach the Activity through
		// MainActivity.self.
		self = this;
		// Asks the system to kill the background processes of every other listed app process; this
		// app's own process name is skipped.
		MainActivity.killOtherAll(this.getApplicationContext());
		PhoneUtil.getInstance();
		AndroidApi.IniAndroidApi(this, this.getClass());
		AndroidApi.AddShortCut();
		// Registered here and unregistered in onDestroy; the pair must stay in these two
		// callbacks, or the receiver leaks or unregisterReceiver throws for a receiver that was
		// never registered.
		wifiStateReceiver = new WifiStateReceiver(this);
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver, wifiFilter);
		if (myHandler == null)
		{
			myHandler = new MyHandler();
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume()");
		super.onResume();
		Tools.gameRunning = true;
		// Reads getIntent(), which onNewIntent refreshes first when the Activity is brought back
		// with a new Intent.
		processExtraData();
		AndroidApi.SendUnityMsg("onResume", 0, "");
		//手机监听
		if(AndroidApi.telephonyManager!=null){
			// Signal-strength listening runs only while resumed; onPause switches it back to
			// LISTEN_NONE.
			AndroidApi.telephonyManager.listen(AndroidApi.myPhoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS// 获取网络信号强度变化
               );
		}
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		Log.d(TAG, "onNewIntent()");
		super.onNewIntent(intent);
		// Without setIntent, getIntent() would keep returning the launch Intent and
		// processExtraData would miss the newer share.
		setIntent(intent);
	}

	/**
	 * getRunningAppProcesses may return null, hence the null test in the loop condition; each
	 * process whose name differs from this app's process name is passed to
	 * killBackgroundProcesses.
	 */
	public static void killOtherAll(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
				.getRunningAppProcesses();

		String currentProcessName = context.getApplicationInfo().processName;

		for (int i = 0; appProcessInfos != null && i < appProcessInfos.size(); i++)
		{
			ActivityManager.RunningAppProcessInfo appProcessInfo = appProcessInfos.get(i);
			String packageName = appProcessInfo.processName;

			if (!packageName.equals(currentProcessName))
			{
				activityManager.killBackgroundProcesses(packageName);
			}
		}
	}

	/**
	 * Checks at most 100 tasks from getRunningTasks, returning true on the first whose top or base
	 * Activity package equals MY_PKG_NAME, and false after the loop otherwise.
	 */
	private boolean appIsRunnable()
	{
		ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(100);
		final String MY_PKG_NAME = "";
		Log.v("Unity", "------------------------");
		for (ActivityManager.RunningTaskInfo info : runningTaskInfos)
		{
			Log.v("Unity", "运行中的包" + info.topActivity.getPackageName() + ",info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME) ||
					info.baseActivity.getPackageName().equals(MY_PKG_NAME))
			{
				return true;
			}
		}
		return false;

	}

	@Override
	public void onPause()
	{
		Log.d(TAG, "onPause()");
		super.onPause();
		// gameRunning is raised in onStart, onRestart and onResume and lowered in onPause, onStop
		// and onDestroy, so it tracks whether the game is in the foreground.
		Tools.gameRunning = false;
		AndroidApi.SendUnityMsg("onPause", 0, "");
		//手机监听
		if(AndroidApi.telephonyManager!=null){
			AndroidApi.telephonyManager.listen(AndroidApi.myPhoneStateListener, PhoneStateListener.LISTEN_NONE);// 取消监听
		}
	}

	@Override
	public void onRestart()
	{
		Log.d(TAG, "onRestart()");
		Tools.gameRunning = true;
		super.onRestart();
	}

	@Override
	public void onStart()
	{
		Log.d(TAG, "onStart()");
		Tools.gameRunning = true;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		Log.d(TAG, "onStop()");
		Tools.gameRunning = false;
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy()");
		AndroidApi.SendUnityMsg("onDestroy", 0, "");
		Tools.gameRunning = false;
		unregisterReceiver(wifiStateReceiver);
		super.onDestroy();
	}

	/**
	 * Offers the result to TakePhoto.self and PhoneUtil.self when each is set; each acts on the
	 * request codes it knows, and the base class still gets the call afterwards.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (TakePhoto.self != null) {
			TakePhoto.self.onActivityResult(requestCode, resultCode, data);
		}
		if (PhoneUtil.self != null) {
			PhoneUtil.self.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	///////////拉起功能start//////////////
	private void processExtraData() {
		// Acts only on ACTION_SEND Intents with MIME type text/plain; other actions, a null type
		// or other types leave data_PookLobby unchanged.
		Intent intent = getIntent();
		final String action = intent.getAction();
		final String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) { // Handle text being sent
				handleSendText(intent); // Handle text being sent
			}
		}
	}

	/**
	 * Stays empty until a shared Intent carries a long enough dateUser extra; a later, shorter one
	 * does not clear it.
	 */
	private String data_PookLobby = "";

	private int handleSendText(Intent intent) {
		// Keeps the dateUser extra only when it is longer than 10 characters, returning 1 when
		// stored and 0 otherwise; a 10-character string is rejected, an 11-character one kept.
		String dStr = intent.getStringExtra("dateUser");
		if (dStr != null && dStr.length() > 10) {
			data_PookLobby = dStr;
			Log.d(TAG, "data_PookLobby=" + data_PookLobby);
			return 1;
		}
		return 0;
	}

	public String getData_PookLobby() {
		return data_PookLobby;
	}

	///////////拉起功能end//////////////
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Returning true marks the event as handled, so the base class never sees it.
		if (!bEnableInput)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
		if (!bEnableInput)
			return true;
		else
			return super.dispatchTouchEvent(event);
    }
    
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		if (!bEnableInput)
			return true;
		else
			return super.dispatchGenericMotionEvent(ev);
    }
    
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		if (!bEnableInput)
			return true;
		else
			return super.dispatchKeyShortcutEvent(event);
    }
    
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		if (!bEnableInput)
			return true;
		else
			return super.dispatchPopulateAccessibilityEvent(event);
    }
    
    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
		if (!bEnableInput)
			return true;
		else
			return super.dispatchTrackballEvent(ev);
    }
}
