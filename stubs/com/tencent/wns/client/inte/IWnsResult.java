// Stand-in for the WNS SDK's result types.
package com.tencent.wns.client.inte;

public interface IWnsResult {
	int getWnsCode();

	interface IWnsTransferResult extends IWnsResult {
		byte[] getBusiBuffer();
	}

	interface IWnsBindResult extends IWnsResult {
	}

	interface IWnsUnbindResult extends IWnsResult {
	}
}
