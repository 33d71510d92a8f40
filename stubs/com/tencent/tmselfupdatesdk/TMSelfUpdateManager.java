// Stand-in for the app-store self-update SDK: the store cannot be reached here, so a check answers
// "check failed" and an update answers a failed download, through the listener given to init.
// The store app's install state is the device's answer.
package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class TMSelfUpdateManager {
	public static final int YYB_INSTALLED = 0;
	public static final int YYB_NOT_INSTALLED = 1;
	public static final int DOWNLOAD_STATE_FAILED = 4;
	public static final int ERROR_NETWORK = -1;

	private static TMSelfUpdateManager instance;
	private Context context;
	private ITMSelfUpdateListener listener;

	public static synchronized TMSelfUpdateManager getInstance() {
		if (instance == null) {
			instance = new TMSelfUpdateManager();
		}
		return instance;
	}

	public void init(Context context, String channelId, ITMSelfUpdateListener listener, YYBDownloadListener yybListener, Bundle other) {
		this.context = context;
		this.listener = listener;
	}

	public void checkSelfUpdate() {
		if (listener != null) {
			listener.onUpdateInfoReceived(new TMSelfUpdateUpdateInfo(TMSelfUpdateUpdateInfo.STATUS_CHECKUPDATE_FAILURE));
		}
	}

	public void startSelfUpdate(boolean useYYB) {
		if (listener != null) {
			listener.onDownloadAppStateChanged(DOWNLOAD_STATE_FAILED, ERROR_NETWORK, "update service unavailable");
		}
	}

	public int checkYYBInstallState() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0);
			return YYB_INSTALLED;
		} catch (PackageManager.NameNotFoundException e) {
			return YYB_NOT_INSTALLED;
		}
	}

	public void onActivityResume() {
	}

	public void destroy() {
		listener = null;
	}
}
