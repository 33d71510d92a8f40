// Stand-in for the JCE serialization runtime's decode error.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
	public JceDecodeException(String message) {
		super(message);
	}
}
