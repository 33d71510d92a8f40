// Stand-in for the JCE RPC packet: request id, servant and function names, named values and a
// result code and description, all in one JCE struct (tags 0-6). Each named value keeps its own
// JCE encoding, so a reader decodes it with the proto it expects.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public class UniPacket {
	private static final int VERSION = 3;
	protected String encodeName = "utf-8";
	private int requestId;
	private String servantName = "";
	private String funcName = "";
	private int resultCode;
	private String resultDesc = "";
	private final HashMap<String, byte[]> values = new HashMap<String, byte[]>();

	public UniPacket(boolean useVersion3) {
	}

	public void setEncodeName(String encodeName) {
		this.encodeName = encodeName;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setServantName(String servantName) {
		this.servantName = servantName;
	}

	public String getServantName() {
		return servantName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getFuncName() {
		return funcName;
	}

	protected void setResult(int code, String desc) {
		resultCode = code;
		resultDesc = desc == null ? "" : desc;
	}

	protected int getResultCode() {
		return resultCode;
	}

	protected String getResultDesc() {
		return resultDesc;
	}

	/** Stores a value under a name; a null value is skipped. */
	public <T> void put(String name, T value) {
		if (name == null || value == null) {
			return;
		}
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encodeName);
		os.write((Object) value, 0);
		values.put(name, os.toByteArray());
	}

	public byte[] encode() {
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encodeName);
		os.write(VERSION, 0);
		os.write(requestId, 1);
		os.write(servantName, 2);
		os.write(funcName, 3);
		os.write(values, 4);
		os.write(resultCode, 5);
		os.write(resultDesc, 6);
		return os.toByteArray();
	}

	@SuppressWarnings("unchecked")
	public void decode(byte[] buffer) {
		JceInputStream is = new JceInputStream(buffer);
		is.setServerEncoding(encodeName);
		is.read(0, 0, true);
		requestId = is.read(0, 1, true);
		servantName = is.read("", 2, false);
		funcName = is.read("", 3, false);
		Map<String, byte[]> proto = new HashMap<String, byte[]>();
		proto.put("", new byte[0]);
		Map<String, byte[]> read = (Map<String, byte[]>) is.read(proto, 4, false);
		values.clear();
		if (read != null) {
			values.putAll(read);
		}
		resultCode = is.read(0, 5, false);
		resultDesc = is.read("", 6, false);
	}

	private JceInputStream valueStream(String name) {
		byte[] b = values.get(name);
		if (b == null) {
			return null;
		}
		JceInputStream is = new JceInputStream(b);
		is.setServerEncoding(encodeName);
		return is;
	}

	/** A named value decoded by its own type: integers come back as Long. */
	public Object get(String name) {
		JceInputStream is = valueStream(name);
		return is == null ? null : is.read((Object) null, 0, true);
	}

	/** A named value decoded like the proto (a new object); null when there is no such value. */
	@SuppressWarnings("unchecked")
	public <T> T getByClass(String name, T proto) {
		JceInputStream is = valueStream(name);
		return is == null ? null : (T) is.read((Object) proto, 0, true);
	}
}
