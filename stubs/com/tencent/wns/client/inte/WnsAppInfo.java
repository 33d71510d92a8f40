// Stand-in for the WNS SDK's app description (chained setters).
package com.tencent.wns.client.inte;

/**
 * Chained setters fill fields the service reads in initAndStartWns.
 */
public class WnsAppInfo {
	int appId;
	String appVersion = "";
	String channelId = "";
	int whichDns;

	public WnsAppInfo setAppId(int appId) {
		this.appId = appId;
		return this;
	}

	public WnsAppInfo setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public WnsAppInfo setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	public WnsAppInfo setWhichDns(int whichDns) {
		this.whichDns = whichDns;
		return this;
	}
}
