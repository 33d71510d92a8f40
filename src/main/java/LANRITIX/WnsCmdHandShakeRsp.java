/*
 * JCE handshake response with five tagged fields: int type (0), a WnsIpInfo redirect list (1), a
 * uprinciple byte (2), a clientinfo string (3) and a cross_opr byte (4). writeTo emits them in tag
 * order and skips a null list or string, and readFrom decodes them in the same order.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdHandShakeRsp extends JceStruct {

	private static final long serialVersionUID = -7035881059500765028L;

	public WnsCmdHandShakeRsp() {
	}
	public int type;

	public java.util.ArrayList<WnsIpInfo> redirect;

	public byte uprinciple;

	public String clientinfo = "";

	public byte cross_opr;

	public WnsCmdHandShakeRsp(int type,
			java.util.ArrayList<WnsIpInfo> redirect, byte uprinciple,
			String clientinfo, byte cross_opr) {
		this.type = type;
		this.redirect = redirect;
		this.uprinciple = uprinciple;
		this.clientinfo = clientinfo;
		this.cross_opr = cross_opr;
	}

	/**
	 * Primitive fields are always written; only redirect and clientinfo can be omitted.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(type, 0);
		if (null != redirect) {
			_os.write(redirect, 1);
		}
		_os.write(uprinciple, 2);
		if (null != clientinfo) {
			_os.write(clientinfo, 3);
		}
		_os.write(cross_opr, 4);
	}

	// type template for decoding, created on first read
	static java.util.ArrayList<WnsIpInfo> cache_redirect;

	/**
	 * The redirect template holds one sample WnsIpInfo so list entries decode as that type;
	 * primitive reads fall back to their current values.
	 */
	public void readFrom(JceInputStream _is) {
		type = _is.read(type, 0, false);
		if (null == cache_redirect) {
			cache_redirect = new java.util.ArrayList<WnsIpInfo>();
			WnsIpInfo sampleItem = new WnsIpInfo();
			cache_redirect.add(sampleItem);
		}
		redirect = (java.util.ArrayList<WnsIpInfo>) _is.read(cache_redirect, 1, false);
		uprinciple = _is.read(uprinciple, 2, false);
		clientinfo = _is.readString(3, false);
		cross_opr = _is.read(cross_opr, 4, false);
	}

}
