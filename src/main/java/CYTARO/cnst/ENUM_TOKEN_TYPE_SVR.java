/*
 * Token type code 0x02 naming the backend ticket kind.
 */
package CYTARO.cnst;

/**
 * 后台票据 
 */
public interface ENUM_TOKEN_TYPE_SVR 
{
	 public final static int value = 0x02;
}
