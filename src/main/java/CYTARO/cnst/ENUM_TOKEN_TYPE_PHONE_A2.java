/*
 * Token type code 0x60 naming the PHONE_A2 ticket kind.
 */
package CYTARO.cnst;

/**
 * PHONE_A2票据
 */
public interface ENUM_TOKEN_TYPE_PHONE_A2
{
	 public final static int value = 0x60;
}
