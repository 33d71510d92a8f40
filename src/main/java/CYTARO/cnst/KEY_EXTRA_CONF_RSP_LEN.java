/*
 * Key string for the configuration-info response length among extras.
 */
package CYTARO.cnst;

/**
 * conf_info_rsp_len
 */
public interface KEY_EXTRA_CONF_RSP_LEN 
{
	 public final static String value = "conf_info_rsp_len";
}
