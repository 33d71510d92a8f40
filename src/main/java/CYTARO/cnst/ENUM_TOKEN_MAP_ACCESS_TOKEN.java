/*
 * Integer code for the optional access-token entry of a token map.
 */
package CYTARO.cnst;

/**
 * ENUM_TOKEN_MAP_ACCESS_TOKEN
 * 可选参数 
 */
public interface ENUM_TOKEN_MAP_ACCESS_TOKEN
{
	 public final static int value = 2;
}
