/*
 * Key string "model" for the device model in device info.
 */
package CYTARO.cnst;

/**
 * model
 */
public interface KEY_DEVICEINFO_MODEL
{
	 public final static String value = "model";
}
