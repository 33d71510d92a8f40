/*
 * Token type code 0x01 for web tickets, separate from token-map keys.
 */
package CYTARO.cnst;

/**
 *  web票据 
 */
public interface ENUM_TOKEN_TYPE_WEB
{
	 public final static int value = 0x01;
}
