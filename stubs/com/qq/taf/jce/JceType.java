// Stand-in for the JCE serialization runtime: the wire format this client and its local server
// stand-in share. Each field is a head (tag and type) and a value. A head is one byte,
// (tag << 4) | type, or 0xF0 | type followed by a tag byte for tags of 15 and up. Integers are
// written in the smallest type that holds them (ZERO for 0) and widen on read.
package com.qq.taf.jce;

final class JceType {
	static final int BYTE = 0;
	static final int SHORT = 1;
	static final int INT = 2;
	static final int LONG = 3;
	static final int FLOAT = 4;
	static final int DOUBLE = 5;
	static final int STRING = 6;
	static final int MAP = 8;
	static final int LIST = 9;
	static final int STRUCT_BEGIN = 10;
	static final int STRUCT_END = 11;
	static final int ZERO = 12;
	static final int BYTES = 13;

	private JceType() {
	}
}
