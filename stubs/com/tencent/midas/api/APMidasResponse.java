// Stand-in for the billing SDK's payment result.
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
	public String resultMsg = "";
	public int realSaveNum;
	public int payChannel = -1;
	public int payState = -1;
	public int provideState = -1;
	public String extendInfo = "";
}
