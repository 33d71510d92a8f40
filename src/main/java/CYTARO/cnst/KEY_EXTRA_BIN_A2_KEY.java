/*
 * Key string for the binary A2 key among extra parameters.
 */
package CYTARO.cnst;

/**
 * bin_a2_key
 */
public interface KEY_EXTRA_BIN_A2_KEY 
{
	 public final static String value = "bin_a2_key";
}
