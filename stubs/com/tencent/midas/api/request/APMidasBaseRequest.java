// Stand-in for the billing SDK's request fields shared by game-currency and monthly requests.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
	public String offerId = "";
	public String openId = "";
	public String openKey = "";
	public String sessionId = "";
	public String sessionType = "";
	public String zoneId = "";
	public String pf = "";
	public String pfKey = "";
	public String acctType = "";
	public String saveValue = "";
	public boolean isCanChange = true;
	public int resId;
}
