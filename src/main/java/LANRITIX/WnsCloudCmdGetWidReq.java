/*
 * JCE request with a long wid at tag 0 and an optional public client key byte array at tag 1, read
 * back in the same tag order.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCloudCmdGetWidReq extends JceStruct {

	private static final long serialVersionUID = 3084318434146572694L;

	public WnsCloudCmdGetWidReq() {
	}
	public long wid;

	public byte[] public_clientkey;

	public WnsCloudCmdGetWidReq(long wid, byte[] public_clientkey) {
		this.wid = wid;
		this.public_clientkey = public_clientkey;
	}

	/**
	 * wid is always written; the key is written only when it is non-null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(wid, 0);
		if (null != public_clientkey) {
			_os.write(public_clientkey, 1);
		}
	}

	// type template for decoding, created on first read
	static byte[] cache_public_clientkey;

	/**
	 * The static one-byte template is built once and only tells the decoder to expect bytes.
	 */
	public void readFrom(JceInputStream _is) {
		wid = _is.read(wid, 0, false);
		if (null == cache_public_clientkey) {
			cache_public_clientkey = new byte[1];
			byte firstByte = 0;
			cache_public_clientkey[0] = firstByte;
		}
		public_clientkey = _is.read(cache_public_clientkey, 1, false);
	}
}
