// Stand-in for the WNS SDK's device description: built from android.os.Build.
package com.tencent.wns.util;

import android.os.Build;

public class DeviceInfos {
	private static final DeviceInfos INSTANCE = new DeviceInfos();

	public static DeviceInfos getInstance() {
		return INSTANCE;
	}

	public String getSimpleDeviceInfos(boolean withNetwork) {
		return "model=" + Build.MODEL + "&os=" + Build.VERSION.RELEASE + "&api=" + Build.VERSION.SDK_INT;
	}
}
