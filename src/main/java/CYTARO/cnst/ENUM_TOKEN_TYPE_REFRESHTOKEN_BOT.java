/*
 * Token type code 0xF0 for a refresh the bot layer starts itself.
 */
package CYTARO.cnst;

/**
 *  TYPE_REFRESHTOKEN_BOT : 业务调用时已经过期;但是不通过tws_refresh回调上来，由BOT层主动调用刷票接口， 票据类型： TYPE_REFRESHTOKEN_BOT 
 */
public interface ENUM_TOKEN_TYPE_REFRESHTOKEN_BOT
{
	 public final static int value = 0xF0;
}
