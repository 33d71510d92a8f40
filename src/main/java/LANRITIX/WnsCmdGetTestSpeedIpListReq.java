/*
 * JCE request carrying one apn byte under tag 0.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetTestSpeedIpListReq extends JceStruct {

	private static final long serialVersionUID = -136642792557354730L;

	public WnsCmdGetTestSpeedIpListReq() {
	}
	public byte apn;

	public WnsCmdGetTestSpeedIpListReq(byte apn) {
		this.apn = apn;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(apn, 0);
	}

	/**
	 * Tag 0 is required here, so decoding throws an exception when the tag is absent instead of
	 * keeping apn.
	 */
	public void readFrom(JceInputStream _is) {
		apn = _is.read(apn, 0, true);
	}
}
