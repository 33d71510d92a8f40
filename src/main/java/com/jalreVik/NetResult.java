/*
 * Holds the outcome of a request: on success the body is in buff, on failure a message is in
 * strData, and the unset field stays null.
 */
package com.jalreVik;

public class NetResult{
	public boolean success;//成功/失败
	public String strData;//utf-8字符串
	public byte[] buff;//byte数组
	public NetResult(boolean _success, byte[] _buff){
		success=_success;
		buff=_buff;
	}
	public NetResult(boolean _success, String _strData){
		success=_success;
		strData=_strData;
	}
}
