package LANRITIX;

/**
 * This class implements a holder for a WnsCmdGetTestSpeedIpListReq message.
 */
public final class WnsCmdGetTestSpeedIpListReqHolder {
	/**
	 * Reference box for a WnsCmdGetTestSpeedIpListReq; value is null by default.
	 */
	public WnsCmdGetTestSpeedIpListReqHolder() {
	}

	public WnsCmdGetTestSpeedIpListReqHolder(WnsCmdGetTestSpeedIpListReq value) {
		this.value = value;
	}

	public WnsCmdGetTestSpeedIpListReq value;
}
