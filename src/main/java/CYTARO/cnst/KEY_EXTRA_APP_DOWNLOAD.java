/*
 * Key string for the app download URL entry among extras.
 */
package CYTARO.cnst;

/**
 * app_dl_url
 */
public interface KEY_EXTRA_APP_DOWNLOAD
{
	 public final static String value = "app_dl_url";
}
