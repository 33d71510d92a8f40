/*
 * Integer key 0x01 for the optional openid entry of a token map.
 */
package CYTARO.cnst;

/**
 * ENUM_TOKEN_MAP_OPENID_KEY
 * 可选参数,非QQ业务的openid 
 */
public  interface ENUM_TOKEN_MAP_OPENID_KEY
{
	 public final static int value = 0x01; 
}
