/*
 * JCE response mirroring the test request: a single string under tag 0, skipped on write when
 * null.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCloudCmdTestRsp extends JceStruct {

	public WnsCloudCmdTestRsp() {
	}
	public String buffer = "";

	public WnsCloudCmdTestRsp(String buffer) {
		this.buffer = buffer;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != buffer) {
			_os.write(buffer, 0);
		}
	}

	/**
	 * Overwrites buffer from tag 0 without any fallback value.
	 */
	public void readFrom(JceInputStream _is) {
		buffer = _is.readString(0, false);
	}
}
