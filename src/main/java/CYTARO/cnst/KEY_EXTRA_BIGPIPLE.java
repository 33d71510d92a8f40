/*
 * Key string for the bigpiple entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * bigpiple
 */
public interface KEY_EXTRA_BIGPIPLE
{
	 public final static String value = "bigpiple";
}
