package CYTARO.cnst;

/**
 *  业务调用时已经过期  ; 触发刷票通知，通过tws_refresh回调上来，上来后WNS会主动调用刷票接口， 票据类型： TYPE_REFRESHTOKEN_WEIXIN
 */
public interface ENUM_TOKEN_TYPE_REFRESHTOKEN_WEIXIN
{
	 /**
	  * 0xC0 equals SID 0x80 | A2 0x40, so compare exactly, not by mask.
	  */
	 public final static int value = 0xC0;
}
