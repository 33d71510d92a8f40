/*
 * Key string for the configuration-info response among extra parameters.
 */
package CYTARO.cnst;

/**
 * conf_info_rsp
 */
public interface KEY_EXTRA_CONF_RSP
{
	 public final static String value = "conf_info_rsp";
}
