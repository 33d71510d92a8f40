/*
 * Key string for the accinfo entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * accinfo
 */
public interface KEY_EXTRA_ACCINFO
{
	 public final static String value = "accinfo";
}
