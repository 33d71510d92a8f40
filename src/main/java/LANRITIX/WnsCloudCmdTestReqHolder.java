package LANRITIX;

/**
 * This class implements a holder for a WnsCloudCmdTestReq message.
 */
public final class WnsCloudCmdTestReqHolder {
	/**
	 * Holds a WnsCloudCmdTestReq by reference; the no-arg form leaves value null.
	 */
	public WnsCloudCmdTestReqHolder() {
	}

	public WnsCloudCmdTestReqHolder(WnsCloudCmdTestReq value) {
		this.value = value;
	}

	public WnsCloudCmdTestReq value;
}
