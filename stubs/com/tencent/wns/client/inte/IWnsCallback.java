// Stand-in for the WNS SDK's callbacks.
package com.tencent.wns.client.inte;

/**
 * One callback interface each for transfer, bind and unbind results.
 */
public interface IWnsCallback {
	interface WnsTransferCallback {
		void onTransferFinished(IWnsResult.IWnsTransferResult result);
	}

	interface WnsBindCallback {
		void onBindFinished(IWnsResult.IWnsBindResult result);
	}

	interface WnsUnbindCallback {
		void onUnbindFinished(IWnsResult.IWnsUnbindResult result);
	}
}
