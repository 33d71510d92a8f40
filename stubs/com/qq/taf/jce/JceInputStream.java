// Stand-in for the JCE serialization runtime's reader (format in JceType). Fields are read in tag
// order: lower unknown tags are skipped; an absent tag gives the default, or an error when the
// field is required. Structs, lists and maps come back as new objects shaped like the proto.
package com.qq.taf.jce;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
	private final ByteBuffer buf;
	private Charset charset = Charset.forName("UTF-8");

	public JceInputStream(byte[] bytes) {
		buf = ByteBuffer.wrap(bytes);
	}

	public void setServerEncoding(String encoding) {
		charset = Charset.forName(encoding);
	}

	/** {type, tag, head length}, or null at the end of the buffer. */
	private int[] peekHead() {
		if (!buf.hasRemaining()) {
			return null;
		}
		int pos = buf.position();
		int b = buf.get(pos) & 0xFF;
		int type = b & 0x0F;
		int tag = b >> 4;
		if (tag == 15) {
			return new int[] { type, buf.get(pos + 1) & 0xFF, 2 };
		}
		return new int[] { type, tag, 1 };
	}

	private int readHead() {
		int[] h = peekHead();
		buf.position(buf.position() + h[2]);
		return h[0];
	}

	/** Moves to the field with this tag in the current struct; false when it is absent. */
	private boolean skipToTag(int tag) {
		while (true) {
			int[] h = peekHead();
			if (h == null || h[0] == JceType.STRUCT_END || h[1] > tag) {
				return false;
			}
			if (h[1] == tag) {
				return true;
			}
			skipField(readHead());
		}
	}

	private boolean absent(int tag, boolean required) {
		if (skipToTag(tag)) {
			return false;
		}
		if (required) {
			throw new JceDecodeException("required tag " + tag + " not found");
		}
		return true;
	}

	private void skipField(int type) {
		readValue(type, null);
	}

	private void skipToStructEnd() {
		while (true) {
			int type = readHead();
			if (type == JceType.STRUCT_END) {
				return;
			}
			skipField(type);
		}
	}

	private long readNumber(int type) {
		switch (type) {
		case JceType.ZERO:
			return 0;
		case JceType.BYTE:
			return buf.get();
		case JceType.SHORT:
			return buf.getShort();
		case JceType.INT:
			return buf.getInt();
		case JceType.LONG:
			return buf.getLong();
		default:
			throw new JceDecodeException("type " + type + " is not an integer");
		}
	}

	private long readLong(long def, int tag, boolean required) {
		return absent(tag, required) ? def : readNumber(readHead());
	}

	public byte read(byte b, int tag, boolean required) {
		return (byte) readLong(b, tag, required);
	}

	public short read(short s, int tag, boolean required) {
		return (short) readLong(s, tag, required);
	}

	public int read(int i, int tag, boolean required) {
		return (int) readLong(i, tag, required);
	}

	public long read(long l, int tag, boolean required) {
		return readLong(l, tag, required);
	}

	public boolean read(boolean b, int tag, boolean required) {
		return readLong(b ? 1 : 0, tag, required) != 0;
	}

	public float read(float f, int tag, boolean required) {
		return absent(tag, required) ? f : ((Number) readValue(readHead(), null)).floatValue();
	}

	public double read(double d, int tag, boolean required) {
		return absent(tag, required) ? d : ((Number) readValue(readHead(), null)).doubleValue();
	}

	public String readString(int tag, boolean required) {
		return absent(tag, required) ? null : (String) readValue(readHead(), "");
	}

	public String read(String s, int tag, boolean required) {
		return absent(tag, required) ? s : (String) readValue(readHead(), "");
	}

	public byte[] read(byte[] proto, int tag, boolean required) {
		return absent(tag, required) ? null : (byte[]) readValue(readHead(), proto);
	}

	public JceStruct read(JceStruct proto, int tag, boolean required) {
		return absent(tag, required) ? null : (JceStruct) readValue(readHead(), proto);
	}

	/** A value shaped like the proto: a struct, list, map, string, bytes or boxed number. */
	public Object read(Object proto, int tag, boolean required) {
		return absent(tag, required) ? null : readValue(readHead(), proto);
	}

	/** Reads one value of the given wire type; the proto (may be null) gives element and class shapes. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object readValue(int type, Object proto) {
		switch (type) {
		case JceType.ZERO:
		case JceType.BYTE:
		case JceType.SHORT:
		case JceType.INT:
		case JceType.LONG:
			return box(readNumber(type), proto);
		case JceType.FLOAT:
			return buf.getFloat();
		case JceType.DOUBLE:
			return buf.getDouble();
		// Type 6 is read here as a four-byte length and then the bytes, unlike the JCE runtime,
		// where type 6 carries a one-byte length and type 7 a four-byte one; a type-7 string from
		// a real JCE peer ends in the unknown-type error below.
		case JceType.STRING: {
			byte[] b = new byte[buf.getInt()];
			buf.get(b);
			return new String(b, charset);
		}
		// Type 13 is read as a four-byte length and then the raw bytes, unlike the JCE runtime's
		// simple list, where a one-byte element head and an integer length field come before the
		// bytes.
		case JceType.BYTES: {
			byte[] b = new byte[buf.getInt()];
			buf.get(b);
			return b;
		}
		case JceType.STRUCT_BEGIN: {
			if (!(proto instanceof JceStruct)) {
				skipToStructEnd();
				return null;
			}
			JceStruct struct = newInstance((JceStruct) proto);
			struct.readFrom(this);
			skipToStructEnd();
			return struct;
		}
		case JceType.LIST: {
			int n = (int) readNumber(readHead());
			Object elementProto = proto instanceof List && !((List) proto).isEmpty() ? ((List) proto).get(0) : null;
			ArrayList list = new ArrayList(n);
			for (int i = 0; i < n; i++) {
				list.add(readValue(readHead(), elementProto));
			}
			return list;
		}
		case JceType.MAP: {
			int n = (int) readNumber(readHead());
			Object keyProto = null;
			Object valueProto = null;
			if (proto instanceof Map && !((Map) proto).isEmpty()) {
				Map.Entry e = (Map.Entry) ((Map) proto).entrySet().iterator().next();
				keyProto = e.getKey();
				valueProto = e.getValue();
			}
			HashMap map = new HashMap();
			for (int i = 0; i < n; i++) {
				Object key = readValue(readHead(), keyProto);
				map.put(key, readValue(readHead(), valueProto));
			}
			return map;
		}
		default:
			throw new JceDecodeException("unknown type " + type);
		}
	}

	private static Object box(long n, Object proto) {
		if (proto instanceof Byte) {
			return (byte) n;
		} else if (proto instanceof Short) {
			return (short) n;
		} else if (proto instanceof Integer) {
			return (int) n;
		} else if (proto instanceof Boolean) {
			return n != 0;
		}
		return n;
	}

	private static JceStruct newInstance(JceStruct proto) {
		try {
			Constructor<? extends JceStruct> c = proto.getClass().getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new JceDecodeException("cannot create " + proto.getClass().getName() + ": " + e);
		}
	}
}
