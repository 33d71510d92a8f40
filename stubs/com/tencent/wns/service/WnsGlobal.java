// Stand-in for the WNS SDK's global settings: the app's quality string (the version set at WNS start).
package com.tencent.wns.service;

public class WnsGlobal {
	private static String appQua = "V1_AND_0.0.0";

	public static void setAppQua(String qua) {
		appQua = qua;
	}

	public static String getAppQua() {
		return appQua;
	}
}
