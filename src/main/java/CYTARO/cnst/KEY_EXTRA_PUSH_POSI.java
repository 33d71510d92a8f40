/*
 * Key string for the push position entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * position
 */
public interface  KEY_EXTRA_PUSH_POSI
{
	 public final static String value = "position";
}
