// Stand-in for the JCE serialization runtime's struct base: a struct writes and reads its own tagged fields.
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
	public abstract void writeTo(JceOutputStream os);

	public abstract void readFrom(JceInputStream is);

	public byte[] toByteArray() {
		JceOutputStream os = new JceOutputStream();
		writeTo(os);
		return os.toByteArray();
	}
}
