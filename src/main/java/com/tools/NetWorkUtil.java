/*
 * Reports the connection class and Wi-Fi details. getNetworkClass checks the active network first,
 * then, for a mobile connection, buckets the telephony network type into the 2G, 3G or 4G class.
 * The two Wi-Fi getters each read the current connection info afresh.
 */
package com.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 网络类型与WIFI信号.
 */
public class NetWorkUtil {
	public static final int NETWORK_WIFI = -101;
	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_CLASS_UNKNOWN = 0;
	public static final int NETWORK_CLASS_2_G = 1;
	public static final int NETWORK_CLASS_3_G = 2;
	public static final int NETWORK_CLASS_4_G = 3;

	// WIFI返回-101，没有网络返回-1，移动网络返回2G/3G/4G类别
	public static int getNetworkClass(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as none.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any other connected type, mobile or not, falls through to the telephony check.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Example: an active mobile network on NETWORK_TYPE_LTE returns 3 (NETWORK_CLASS_4_G), and
		// one on HSPAP returns 2.
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NETWORK_CLASS_3_G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		// Covers NETWORK_TYPE_UNKNOWN and every type not listed above.
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	public static int getWifiRssi(Context context) {
		// Takes WIFI_SERVICE from the application context rather than from an Activity; RSSI is in
		// dBm and link speed in Mbps.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getRssi();
	}

	public static int getWifiLinkSpeed(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getLinkSpeed();
	}
}
