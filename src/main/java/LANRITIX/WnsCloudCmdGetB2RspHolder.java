package LANRITIX;

/**
 * This class implements a holder for a WnsCloudCmdGetB2Rsp message.
 */
public final class WnsCloudCmdGetB2RspHolder {
	/**
	 * Box for a WnsCloudCmdGetB2Rsp out-parameter; value is null by default.
	 */
	public WnsCloudCmdGetB2RspHolder() {
	}

	public WnsCloudCmdGetB2RspHolder(WnsCloudCmdGetB2Rsp value) {
		this.value = value;
	}

	public WnsCloudCmdGetB2Rsp value;
}
