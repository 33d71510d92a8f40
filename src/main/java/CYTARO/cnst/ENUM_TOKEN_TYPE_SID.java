/*
 * Token type code 0x80 naming the session-ticket kind.
 */
package CYTARO.cnst;

/**
 * sessionticket 票据类型
 */
public interface ENUM_TOKEN_TYPE_SID
{
	 public final static int value = 0x80;
}
