/*
 * JCE struct carrying three single-byte connection-manager settings; writeTo and readFrom encode
 * them under tags 0, 1 and 2 in the same order.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkConnMgrInfo extends JceStruct {

	private static final long serialVersionUID = -1884394013142296911L;

	public SdkConnMgrInfo() {
	}
	public byte ip_principle;

	public byte apn_type;

	public byte is_bgd;

	public SdkConnMgrInfo(byte ip_principle, byte apn_type, byte is_bgd) {
		this.ip_principle = ip_principle;
		this.apn_type = apn_type;
		this.is_bgd = is_bgd;
	}

	/**
	 * Primitives are always written; none of them can be skipped.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(ip_principle, 0);
		_os.write(apn_type, 1);
		_os.write(is_bgd, 2);
	}

	/**
	 * Current field values serve as fallbacks when an optional tag is absent.
	 */
	public void readFrom(JceInputStream _is) {
		ip_principle = _is.read(ip_principle, 0, false);
		apn_type = _is.read(apn_type, 1, false);
		is_bgd = _is.read(is_bgd, 2, false);
	}
}
