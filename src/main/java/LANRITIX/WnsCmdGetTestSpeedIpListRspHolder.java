package LANRITIX;

/**
 * This class implements a holder for a WnsCmdGetTestSpeedIpListRsp message.
 */
public final class WnsCmdGetTestSpeedIpListRspHolder {
	/**
	 * Reference box for a WnsCmdGetTestSpeedIpListRsp; value is null by default.
	 */
	public WnsCmdGetTestSpeedIpListRspHolder() {
	}

	public WnsCmdGetTestSpeedIpListRspHolder(WnsCmdGetTestSpeedIpListRsp value) {
		this.value = value;
	}

	public WnsCmdGetTestSpeedIpListRsp value;
}
