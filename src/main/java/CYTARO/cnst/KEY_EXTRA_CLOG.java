/*
 * Key string for the clog entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * clog
 */
public interface KEY_EXTRA_CLOG 
{
	 public final static String value = "clog";
}
