/*
 * Token type code 0xE0 marking a ticket-refresh request.
 */
package CYTARO.cnst;

/**
 * qq刷票请求票据类型
 */
public interface ENUM_TOKEN_TYPE_REFRESHTOKEN_QQ
{
	 public final static int value = 0xE0;
}
