package LANRITIX;

/**
 * This class implements a holder for a SdkConnMgrInfo message.
 */
public final class SdkConnMgrInfoHolder {
	/**
	 * Box for passing an SdkConnMgrInfo by reference; value is null by default.
	 */
	public SdkConnMgrInfoHolder() {
	}

	public SdkConnMgrInfoHolder(SdkConnMgrInfo value) {
		this.value = value;
	}

	/**
	 * Mutable box so a message can be passed out by reference; null after the no-arg constructor.
	 */
	public SdkConnMgrInfo value;
}
