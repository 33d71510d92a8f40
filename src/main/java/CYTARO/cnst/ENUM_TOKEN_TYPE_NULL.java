/*
 * Token type code zero, meaning no ticket is attached.
 */
package CYTARO.cnst;

/**
 * 空票据
 */
public interface ENUM_TOKEN_TYPE_NULL
{
	 public final static int value = 0x00;
}
