/*
 * JCE request wrapping one string at tag 0, which is written only when non-null.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCloudCmdTestReq extends JceStruct {

	public WnsCloudCmdTestReq() {
	}
	public String buffer = "";

	public WnsCloudCmdTestReq(String buffer) {
		this.buffer = buffer;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != buffer) {
			_os.write(buffer, 0);
		}
	}

	/**
	 * readString takes no fallback argument, so the field's initial value is not kept on read.
	 */
	public void readFrom(JceInputStream _is) {
		buffer = _is.readString(0, false);
	}
}
