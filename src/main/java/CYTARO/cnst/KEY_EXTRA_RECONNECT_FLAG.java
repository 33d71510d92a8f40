/*
 * Key string for the reconnect flag among extra parameters.
 */
package CYTARO.cnst;

/**
 * reconnect
 */
public interface KEY_EXTRA_RECONNECT_FLAG
{
	 public final static String value = "reconnect";
}
