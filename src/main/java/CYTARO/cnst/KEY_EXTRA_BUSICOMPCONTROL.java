/*
 * Key string for the busiCompCtl entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * busiCompCtl
 */
public interface KEY_EXTRA_BUSICOMPCONTROL 
{
	 public final static String value = "busiCompCtl";
}
