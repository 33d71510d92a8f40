/*
 * Key string for the cmd_ipcred_domain entry among extra parameters.
 */
package CYTARO.cnst;

/**
 * cmd_ipcred_domain
 */
public interface KEY_EXTRA_IPCRED_DOMAIN
{
	 public final static String value = "cmd_ipcred_domain";
}
