/*
 * Key string for the SDK version entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * wns_sdk_version
 */
public interface KEY_EXTRA_SDK_VERSION 
{
	 public final static String value = "wns_sdk_version";
}
