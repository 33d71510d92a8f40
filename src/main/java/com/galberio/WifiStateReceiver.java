/*
 * Listens for the three Wi-Fi broadcasts MainActivity registers it for, printing each action and,
 * for signal changes, the current strength level.
 */
package com.galberio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiStateReceiver extends BroadcastReceiver {
	/**
	 * Stored from the constructor; onReceive uses the Context handed to it instead.
	 */
	Context context;
	public WifiStateReceiver(Context context){
		this.context=context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	
		System.out.println(intent.getAction());
	
		/**WiFi信号强度变化广播监听*/
		if(intent.getAction().equals(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION)){
			int level=getStrength(context);
					
			System.out.println("当前信号 "+level);

		/**网络状态改变的广播监听*/
		}else if(intent.getAction().equals(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)){
				
				System.out.println("网络状态改变");
				NetworkInfo netWorkState=intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
				
				if(netWorkState.getState().equals(NetworkInfo.State.DISCONNECTED)){
				}
				
			/**广播监听wifi的打开与关闭*/
		}else if(intent.getAction().equals(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)){
			// A missing extra reads as WIFI_STATE_DISABLED.
			int wifiState=intent.getIntExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
			if(wifiState==WifiManager.WIFI_STATE_DISABLED){

			}else if(wifiState==WifiManager.WIFI_STATE_ENABLED){
				
			}
		}
	}
	//获取wifi信号强度
	public int getStrength(Context context){
		// Returns a level from 0 to 4 via calculateSignalLevel with five buckets, or 0 when
		// getBSSID is null, meaning no access point is associated.
		WifiManager wifiManager=(WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo=wifiManager.getConnectionInfo();
		int level=0;
		if(wifiInfo.getBSSID()!= null){
		   level=WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
		}
		return level;
	}

}
