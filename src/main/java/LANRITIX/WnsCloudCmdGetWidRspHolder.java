package LANRITIX;

/**
 * This class implements a holder for a WnsCloudCmdGetWidRsp message.
 */
public final class WnsCloudCmdGetWidRspHolder {
	/**
	 * Out-parameter box for a WnsCloudCmdGetWidRsp; value stays null unless set.
	 */
	public WnsCloudCmdGetWidRspHolder() {
	}

	public WnsCloudCmdGetWidRspHolder(WnsCloudCmdGetWidRsp value) {
		this.value = value;
	}

	public WnsCloudCmdGetWidRsp value;
}
