// Stand-in for the billing SDK: no payment service can be reached here, so every purchase answers
// unpaid through the callback (result code 2, "not paid"). Tests may switch it to paid from test
// code only (PAID_FOR_TESTS).
package com.tencent.midas.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
	private static final String TAG = "APMidasPayAPI";
	public static final int PAY_RESULT_OK = 0;
	public static final int PAY_RESULT_NOT_PAID = 2;

	/** Set only by tests. */
	static boolean PAID_FOR_TESTS = false;
	private static String env = "release";

	public static void setEnv(String newEnv) {
		env = newEnv;
		Log.d(TAG, "env " + env);
	}

	public static String getEnv() {
		return env;
	}

	public static void setLogEnable(boolean enable) {
		Log.d(TAG, "log " + enable);
	}

	public static void init(Activity activity, APMidasBaseRequest request) {
		Log.d(TAG, "init offer " + request.offerId + " in " + env);
	}

	public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
		APMidasResponse response = new APMidasResponse();
		if (PAID_FOR_TESTS) {
			response.resultCode = PAY_RESULT_OK;
			response.realSaveNum = request.saveValue.length() == 0 ? 0 : Integer.parseInt(request.saveValue);
			response.resultMsg = "paid";
		} else {
			response.resultCode = PAY_RESULT_NOT_PAID;
			response.resultMsg = "not paid: billing service unavailable";
		}
		Log.d(TAG, "launchPay " + request.getClass().getSimpleName() + " value " + request.saveValue + " -> " + response.resultCode);
		callBack.MidasPayCallBack(response);
	}
}
