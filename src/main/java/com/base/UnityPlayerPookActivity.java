/*
 * Runs the game Activity and publishes it, plus a main-looper Handler, through static fields. It
 * also creates a com.example.wegame.MainActivity wrapper around itself and registers a receiver
 * for that wrapper's result broadcasts. Each lifecycle and result callback runs the superclass
 * first and then forwards the same call to activity_MSDK.
 */
package com.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.base.TencentSdkLogic.TencentSdkLogic;
import com.example.wegame.MsdkCallback;

/**
 * 游戏的主Activity：在游戏宿主之上运行MSDK的包装（com.example.wegame.MainActivity），并把生命周期转给它
 */
public class UnityPlayerPookActivity extends com.galberio.MainActivity
{
	/**
	 * Each static field holds what the most recent onCreate set; all three stay null until one has
	 * run.
	 */
	public static Activity mainActivity = null;
	public static Handler handler_MainActivity = null;
	public static com.example.wegame.MainActivity activity_MSDK = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mainActivity = this;
		handler_MainActivity = new Handler(Looper.getMainLooper());
		TencentSdkLogic.init();
		activity_MSDK = new com.example.wegame.MainActivity(this);
		// MSDK的结果广播（MsdkCallback.sendResult）用Toast显示
		activity_MSDK.lbm = LocalBroadcastManager.getInstance(getApplicationContext());
		activity_MSDK.mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				Toast.makeText(context, intent.getStringExtra("Result"), Toast.LENGTH_SHORT).show();
			}
		};
		// The receiver is registered before activity_MSDK.onCreate runs, so results sent from that
		// call onward are already received.
		activity_MSDK.lbm.registerReceiver(activity_MSDK.mReceiver, new IntentFilter(MsdkCallback.LOCAL_ACTION));
		activity_MSDK.onCreate();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		activity_MSDK.onRestart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		activity_MSDK.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		activity_MSDK.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		activity_MSDK.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		activity_MSDK.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		activity_MSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		activity_MSDK.onActivityResult(requestCode, resultCode, data);
	}
}
