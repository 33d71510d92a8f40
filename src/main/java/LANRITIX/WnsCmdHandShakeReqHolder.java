package LANRITIX;

/**
 * This class implements a holder for a WnsCmdHandShakeReq message.
 */
public final class WnsCmdHandShakeReqHolder {
	/**
	 * Box for passing a WnsCmdHandShakeReq by reference; value starts null.
	 */
	public WnsCmdHandShakeReqHolder() {
	}

	public WnsCmdHandShakeReqHolder(WnsCmdHandShakeReq value) {
		this.value = value;
	}

	public WnsCmdHandShakeReq value;
}
