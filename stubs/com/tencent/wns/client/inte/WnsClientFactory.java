// Stand-in for the WNS SDK's factory: one service instance, usable before it is started.
package com.tencent.wns.client.inte;

public class WnsClientFactory {
	private static final WnsService SERVICE = new ThirdPartyWnsService();

	public static WnsService getThirdPartyWnsService() {
		return SERVICE;
	}
}
