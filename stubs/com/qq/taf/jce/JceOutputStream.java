// Stand-in for the JCE serialization runtime's writer (format in JceType).
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private Charset charset = Charset.forName("UTF-8");

	public void setServerEncoding(String encoding) {
		charset = Charset.forName(encoding);
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	private void head(int type, int tag) {
		try {
			if (tag < 15) {
				out.writeByte((tag << 4) | type);
			} else {
				out.writeByte(0xF0 | type);
				out.writeByte(tag);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(byte b, int tag) {
		write((long) b, tag);
	}

	public void write(short s, int tag) {
		write((long) s, tag);
	}

	public void write(int i, int tag) {
		write((long) i, tag);
	}

	public void write(boolean b, int tag) {
		write(b ? 1L : 0L, tag);
	}

	public void write(long n, int tag) {
		try {
			if (n == 0) {
				head(JceType.ZERO, tag);
			} else if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
				head(JceType.BYTE, tag);
				out.writeByte((int) n);
			} else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
				head(JceType.SHORT, tag);
				out.writeShort((int) n);
			} else if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
				head(JceType.INT, tag);
				out.writeInt((int) n);
			} else {
				head(JceType.LONG, tag);
				out.writeLong(n);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(float f, int tag) {
		try {
			head(JceType.FLOAT, tag);
			out.writeFloat(f);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(double d, int tag) {
		try {
			head(JceType.DOUBLE, tag);
			out.writeDouble(d);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(String s, int tag) {
		byte[] b = s.getBytes(charset);
		try {
			// The JCE runtime picks the string's head by its encoded length. Up to 255 bytes it
			// writes type 6 with a one-byte length, and above that type 7 with a four-byte length.
			// This stub always writes type 6 followed by a four-byte length.
			head(JceType.STRING, tag);
			out.writeInt(b.length);
			out.write(b);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(byte[] b, int tag) {
		try {
			// The JCE runtime follows this type-13 head with a BYTE head at tag 0 and then the
			// length written as a tagged integer. This stub writes the length as a raw four-byte
			// int.
			head(JceType.BYTES, tag);
			out.writeInt(b.length);
			out.write(b);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(JceStruct struct, int tag) {
		head(JceType.STRUCT_BEGIN, tag);
		struct.writeTo(this);
		head(JceType.STRUCT_END, 0);
	}

	public <T> void write(Collection<T> list, int tag) {
		head(JceType.LIST, tag);
		write(list.size(), 0);
		for (T item : list) {
			write((Object) item, 0);
		}
	}

	public <K, V> void write(Map<K, V> map, int tag) {
		head(JceType.MAP, tag);
		write(map.size(), 0);
		for (Map.Entry<K, V> e : map.entrySet()) {
			write((Object) e.getKey(), 0);
			write((Object) e.getValue(), 1);
		}
	}

	/** Writes a value by its runtime type. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void write(Object o, int tag) {
		if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long) {
			write(((Number) o).longValue(), tag);
		} else if (o instanceof Boolean) {
			write(((Boolean) o).booleanValue(), tag);
		} else if (o instanceof Float) {
			write(((Float) o).floatValue(), tag);
		} else if (o instanceof Double) {
			write(((Double) o).doubleValue(), tag);
		} else if (o instanceof String) {
			write((String) o, tag);
		} else if (o instanceof byte[]) {
			write((byte[]) o, tag);
		} else if (o instanceof JceStruct) {
			write((JceStruct) o, tag);
		} else if (o instanceof Collection) {
			write((Collection) o, tag);
		} else if (o instanceof Map) {
			write((Map) o, tag);
		} else {
			throw new IllegalArgumentException("cannot write " + (o == null ? "null" : o.getClass().getName()));
		}
	}
}
