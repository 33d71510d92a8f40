/*
 * JCE handshake request with an int type at tag 0 and a nested SdkConnMgrInfo at tag 1; the nested
 * struct is written through its own writeTo and read back using a shared template instance.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdHandShakeReq extends JceStruct {

	private static final long serialVersionUID = -5018832311788705350L;

	public WnsCmdHandShakeReq() {
	}
	public int type;

	public SdkConnMgrInfo mgr_info;

	public WnsCmdHandShakeReq(int type, SdkConnMgrInfo mgr_info) {
		this.type = type;
		this.mgr_info = mgr_info;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(type, 0);
		if (null != mgr_info) {
			_os.write(mgr_info, 1);
		}
	}

	// type template for decoding, created on first read
	static SdkConnMgrInfo cache_mgr_info;

	/**
	 * The static SdkConnMgrInfo only tells the decoder which struct type to create for tag 1.
	 */
	public void readFrom(JceInputStream _is) {
		type = _is.read(type, 0, false);
		if (null == cache_mgr_info) {
			cache_mgr_info = new SdkConnMgrInfo();
		}
		mgr_info = (SdkConnMgrInfo) _is.read(cache_mgr_info, 1, false);
	}
}
