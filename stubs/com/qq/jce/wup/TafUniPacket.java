// Stand-in for the JCE RPC answer packet: a UniPacket that carries the server's result code and description.
package com.qq.jce.wup;

public class TafUniPacket extends UniPacket {
	public TafUniPacket() {
		super(true);
	}

	public void setTafResultCode(int code) {
		setResult(code, getResultDesc());
	}

	public void setTafResultDesc(String desc) {
		setResult(getResultCode(), desc);
	}

	public int getTafResultCode() {
		return getResultCode();
	}

	public String getTafResultDesc() {
		return getResultDesc();
	}
}
