/*
 * Reads values in order from a byte array through one DataInputStream, so each call moves the
 * position forward. It reads little-endian ints and longs and fixed-width UTF-8 strings that end
 * at a zero byte. On a read error it prints the trace and returns 0 or null.
 */
package com.jalreVik;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class CDataInputStream {
	private ByteArrayInputStream bais;
	private DataInputStream dis;

	public CDataInputStream(byte[] buff) {
		bais = new ByteArrayInputStream(buff);
		dis = new DataInputStream(bais);
	}

	public int readInt() {
		int n = 0;
		try {
			int i = dis.readInt();
			// DataInputStream reads big-endian, so the bytes are swapped: the bytes 01 00 00 00
			// give 1.
			n = Integer.reverseBytes(i);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return n;
	}

	public long readLong() {
		long n = 0;
		try {
			long i = dis.readLong();
			n = Long.reverseBytes(i); // 高低字节交换
		} catch (IOException e) {
			e.printStackTrace();
		}
		return n;
	}

	public String readString(int len) {
		try {
			byte[] buf = new byte[len]; // 缓冲
			// Up to len bytes are consumed, and the text stops at the first zero byte, so any
			// padding after it is dropped.
			dis.read(buf);

			int i = 0;
			for (i = 0; i < buf.length; i++) {
				if (buf[i] == 0) {
					break;
				}
			}

			return new String(buf, 0, i, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
