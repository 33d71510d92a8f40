/*
 * Key string "os" for the operating system in device info.
 */
package CYTARO.cnst;

/**
 * os
 */
public interface KEY_DEVICEINFO_OS
{
	 public final static String value = "os";
}
