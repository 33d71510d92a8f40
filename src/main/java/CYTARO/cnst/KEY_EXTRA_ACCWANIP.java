/*
 * Key string for the acc_wanip entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * acc_wanip
 */
public interface KEY_EXTRA_ACCWANIP
{
	 public final static String value = "acc_wanip";
}
