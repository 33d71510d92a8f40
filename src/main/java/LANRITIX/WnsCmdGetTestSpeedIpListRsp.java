/*
 * JCE response holding a list of WnsSpeedTestIpInfo entries under tag 0; writeTo skips a null
 * list, and readFrom decodes the list through a static template list.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetTestSpeedIpListRsp extends JceStruct {

	private static final long serialVersionUID = -9130426144578804339L;

	public WnsCmdGetTestSpeedIpListRsp() {
	}
	public java.util.ArrayList<WnsSpeedTestIpInfo> test_ip_info;

	public WnsCmdGetTestSpeedIpListRsp(
			java.util.ArrayList<WnsSpeedTestIpInfo> test_ip_info) {
		this.test_ip_info = test_ip_info;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != test_ip_info) {
			_os.write(test_ip_info, 0);
		}
	}

	// type template for decoding, created on first read
	static java.util.ArrayList<WnsSpeedTestIpInfo> cache_test_ip_info;

	/**
	 * The template needs one sample element so the decoder knows which struct type to build for
	 * each entry; it is created once and shared.
	 */
	public void readFrom(JceInputStream _is) {
		if (null == cache_test_ip_info) {
			cache_test_ip_info = new java.util.ArrayList<WnsSpeedTestIpInfo>();
			WnsSpeedTestIpInfo sampleItem = new WnsSpeedTestIpInfo();
			cache_test_ip_info.add(sampleItem);
		}
		test_ip_info = (java.util.ArrayList<WnsSpeedTestIpInfo>) _is.read(cache_test_ip_info, 0, false);
	}
}
