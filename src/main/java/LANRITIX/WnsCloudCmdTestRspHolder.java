package LANRITIX;

/**
 * This class implements a holder for a WnsCloudCmdTestRsp message.
 */
public final class WnsCloudCmdTestRspHolder {
	/**
	 * Holds a WnsCloudCmdTestRsp by reference; the no-arg form leaves value null.
	 */
	public WnsCloudCmdTestRspHolder() {
	}

	public WnsCloudCmdTestRspHolder(WnsCloudCmdTestRsp value) {
		this.value = value;
	}

	public WnsCloudCmdTestRsp value;
}
