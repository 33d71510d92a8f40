/*
 * Token type code 0x40, used for A2 tickets without relayed authentication.
 */
package CYTARO.cnst;

/**
 * 非中转鉴权类型的A2票据
 */
public interface ENUM_TOKEN_TYPE_A2
{
	 public final static int value = 0x40;
}
