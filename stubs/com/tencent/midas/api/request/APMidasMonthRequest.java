// Stand-in for the billing SDK's monthly-membership purchase request.
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
	public String serviceCode = "";
	public String serviceName = "";
	public String remark = "";
	public int serviceType;
	public boolean autoPay;
	public final ExtendInfo extendInfo = new ExtendInfo();

	public static class ExtendInfo {
		public boolean isShowListOtherNum;
	}

	public void setAutoPay(boolean autoPay) {
		this.autoPay = autoPay;
	}
}
