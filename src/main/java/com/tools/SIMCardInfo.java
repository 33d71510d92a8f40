/*
 * Maps the SIM operator code to one of three carrier names by exact string match; null or
 * unmatched codes give an empty string.
 */
package com.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息：由SIM卡的运营商代码(MCC+MNC)得到运营商名字.
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getProvidersName() {
		String operator = telephonyManager.getSimOperator();
		if (operator == null) {
			return "";
		}
		// Example: "46001" returns the second name, while "31026" matches none and falls to the
		// final empty return.
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
			return "中国移动";
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "中国联通";
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "中国电信";
		}
		return "";
	}
}
