/*
 * Host-app settings the webview component reads: version strings, extra user-agent text, channel,
 * network type, debug flags, process and app names.
 */
package com.tencent.component.webview.interfaces;

public interface AppSettingInterface
{
	public String getVersionCode();

	public String getExtraUA();

	public String getSubVersion();

	public String getChannelName();

	public String getNetWorkTypeString();

	public boolean isDebugVersion();

	public boolean isColorLevel();

	public String getProcessName();

	public String getAppName();
}
