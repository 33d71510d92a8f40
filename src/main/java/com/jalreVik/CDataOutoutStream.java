/*
 * Builds a byte buffer by appending fields in the order they are called. Ints, shorts and longs
 * are written little-endian, single bytes are written as they are, and strings are written as the
 * fixed-length blocks that Tools.getFixLenStr returns. toByteArray ends the sequence.
 */
package com.jalreVik;

import com.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 写一些基本数据类型数据到输出流
public class CDataOutoutStream {
	private ByteArrayOutputStream baos;
	private DataOutputStream dos;

	public CDataOutoutStream() {
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
	}

	public void writeInt(int i) {
		try {
			// The value is swapped before the big-endian write, so writeInt(1) appends 01 00 00
			// 00, which CDataInputStream.readInt reads back as 1.
			dos.writeInt(Integer.reverseBytes(i));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeByte(int i) {
		try {
			dos.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeShort(int i) {
		try {
			dos.writeShort(Short.reverseBytes((short) i));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 写8 byte
	public void writeLong(long i) {
		try {
			dos.writeLong(Long.reverseBytes(i));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 写定长字符串
	public void writeString(String str, int len) {
		// When Tools returns null, nothing is written for this field.
		byte[] out = Tools.getFixLenStr(str, len);
		if (out != null) {
			try {
				dos.write(out);
			} catch (IOException e) {e.printStackTrace();}
		}
	}

	public byte[] toByteArray() {
		byte[] buff = null;
		try {
			// The stream is closed to flush it before the bytes are copied; an IOException leaves
			// the result null.
			dos.close();
			buff = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buff;
	}
}
