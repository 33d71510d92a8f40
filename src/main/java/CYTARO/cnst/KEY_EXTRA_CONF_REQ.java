/*
 * Key string for the configuration-info request among extra parameters.
 */
package CYTARO.cnst;

/**
 * conf_info_req
 */
public interface KEY_EXTRA_CONF_REQ
{
	 public final static String value = "conf_info_req";
}
