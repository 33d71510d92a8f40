/*
 * Token type code 0x20, used for relayed-authentication A8 tickets.
 */
package CYTARO.cnst;

/**
 * 中转鉴权A8票据
 */
public interface ENUM_TOKEN_TYPE_A8
{
	 public final static int value = 0x20;
}
