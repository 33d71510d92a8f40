/*
 * Implements the MSDK ad observer with both callbacks left empty, so ad notifications are received
 * and ignored.
 */
package com.example.wegame;

import com.tencent.msdk.api.ADRet;
import com.tencent.msdk.api.WGADObserver;

class MsdkADCallback implements WGADObserver {
	@Override
	public void OnADNotify(ADRet adRet) {

	}

	@Override
	public void OnADBackPressedNotify(ADRet adRet) {

	}

}
