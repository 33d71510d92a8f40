/*
 * Token type code 0x04 naming the LSKEY ticket kind.
 */
package CYTARO.cnst;

/**
 * LSKEY票据
 */
public interface ENUM_TOKEN_TYPE_LSKEY
{
	 public final static int value = 0x04;
}
