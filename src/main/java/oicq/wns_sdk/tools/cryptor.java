/*
 * Static wrappers that copy the selected slice of the input and the key into fresh arrays and hand
 * those copies to CryptorImpl for encryption or decryption. A null input or key gives null.
 */
package oicq.wns_sdk.tools;

public class cryptor {
	/*
	 * 对in经过key加密后返回的内容
	 */
	static public byte[] encrypt(byte[] in, int off, int len, byte[] key) {
		byte[] retval = null;

		if (in != null && key != null) {

			int data_len = len;

			byte[] plain = new byte[data_len];
			// Only in[off, off+len) is passed on; arraycopy throws IndexOutOfBoundsException if
			// that range exceeds the array.
			System.arraycopy(in, 0 + off, plain, 0, data_len);
			
			byte[] btarray = new byte[key.length];
			System.arraycopy(key, 0, btarray, 0, key.length);

			retval = new CryptorImpl().encrypt(plain, btarray);

		}

		return retval;

	}

	/*
	 * 对in经过key解密后返回的内容
	 */
	static public byte[] decrypt(byte[] in, int off, int len, byte[] key) {
		byte[] retval = null;

		if (in != null && key != null) {

			int data_len = len;

			byte[] plain = new byte[data_len];
			System.arraycopy(in, 0 + off, plain, 0, data_len);

			byte[] btarray = new byte[key.length];
			System.arraycopy(key, 0, btarray, 0, key.length);

			retval = new CryptorImpl().decrypt(plain, btarray);

		}

		return retval;
	}

}
