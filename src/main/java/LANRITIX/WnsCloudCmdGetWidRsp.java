/*
 * JCE response carrying a long wid at tag 0 plus two optional byte arrays: a public server key at
 * tag 1 and encode_B2 at tag 2. writeTo emits the tags in ascending order and skips null arrays,
 * and readFrom decodes them in that order using lazily built static templates.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCloudCmdGetWidRsp extends JceStruct {

	private static final long serialVersionUID = -7343665777448504717L;

	public WnsCloudCmdGetWidRsp() {
	}
	public long wid;

	public byte[] public_serverkey;

	public byte[] encode_B2;

	public WnsCloudCmdGetWidRsp(long wid, byte[] public_serverkey,
			byte[] encode_B2) {
		this.wid = wid;
		this.public_serverkey = public_serverkey;
		this.encode_B2 = encode_B2;
	}

	/**
	 * These tag numbers must match readFrom and the schema the peer uses.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(wid, 0);
		if (null != public_serverkey) {
			_os.write(public_serverkey, 1);
		}
		if (null != encode_B2) {
			_os.write(encode_B2, 2);
		}
	}

	// type templates for decoding, created on first read
	static byte[] cache_public_serverkey;

	static byte[] cache_encode_B2;

	/**
	 * wid keeps its current value when tag 0 is absent.
	 */
	public void readFrom(JceInputStream _is) {
		wid = _is.read(wid, 0, false);
		if (null == cache_public_serverkey) {
			cache_public_serverkey = new byte[1];
			byte firstByte = 0;
			cache_public_serverkey[0] = firstByte;
		}
		public_serverkey = _is.read(cache_public_serverkey, 1, false);
		if (null == cache_encode_B2) {
			cache_encode_B2 = new byte[1];
			byte firstByte = 0;
			cache_encode_B2[0] = firstByte;
		}
		encode_B2 = _is.read(cache_encode_B2, 2, false);
	}
}
