// Stand-in for the app-store self-update SDK's update description.
package com.tencent.tmselfupdatesdk.model;

/**
 * Holds only a status; every other getter returns a fixed empty value.
 */
public class TMSelfUpdateUpdateInfo {
	public static final int STATUS_OK = 0;
	public static final int STATUS_CHECKUPDATE_FAILURE = 1;
	private final int status;

	public TMSelfUpdateUpdateInfo(int status) {
		this.status = status;
	}

	public long getNewApkSize() {
		return 0;
	}

	public String getNewFeature() {
		return "";
	}

	public long getPatchSize() {
		return 0;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdateDownloadUrl() {
		return "";
	}

	public int getUpdateMethod() {
		return 0;
	}
}
