/*
 * Key string for the acc_wanport entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * acc_wanport
 */
public interface KEY_EXTRA_ACCWANPORT
{
	 public final static String value = "acc_wanport";
}
