/*
 * JCE response with two byte arrays tagged 1 and 2 and nothing at tag 0; writeTo omits null
 * arrays, and readFrom decodes them with static templates.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCloudCmdGetB2Rsp extends JceStruct {

	private static final long serialVersionUID = -8106234951084618008L;

	public WnsCloudCmdGetB2Rsp() {
	}
	public byte[] GTKEY_B2;

	public byte[] B2;

	public WnsCloudCmdGetB2Rsp(byte[] GTKEY_B2, byte[] B2) {
		this.GTKEY_B2 = GTKEY_B2;
		this.B2 = B2;
	}

	/**
	 * Null arrays are skipped, which leaves their tags absent for the reader.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != GTKEY_B2) {
			_os.write(GTKEY_B2, 1);
		}
		if (null != B2) {
			_os.write(B2, 2);
		}
	}

	// type templates for decoding, created on first read
	static byte[] cache_GTKEY_B2;

	static byte[] cache_B2;

	/**
	 * The one-byte static arrays only mark the element type for the decoder, and all instances
	 * share them.
	 */
	public void readFrom(JceInputStream _is) {
		if (null == cache_GTKEY_B2) {
			cache_GTKEY_B2 = new byte[1];
			byte firstByte = 0;
			cache_GTKEY_B2[0] = firstByte;
		}
		GTKEY_B2 = _is.read(cache_GTKEY_B2, 1, false);
		if (null == cache_B2) {
			cache_B2 = new byte[1];
			byte firstByte = 0;
			cache_B2[0] = firstByte;
		}
		B2 = _is.read(cache_B2, 2, false);
	}
}
