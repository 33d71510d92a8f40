package LANRITIX;

/**
 * This class implements a holder for a WnsCloudCmdGetWidReq message.
 */
public final class WnsCloudCmdGetWidReqHolder {
	/**
	 * Holder used to hand a WnsCloudCmdGetWidReq back through a parameter; value starts null.
	 */
	public WnsCloudCmdGetWidReqHolder() {
	}

	public WnsCloudCmdGetWidReqHolder(WnsCloudCmdGetWidReq value) {
		this.value = value;
	}

	public WnsCloudCmdGetWidReq value;
}
