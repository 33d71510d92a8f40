/*
 * Four-level logging sink (debug, info, warning, error) taking a tag and a message.
 */
package com.tencent.component.webview.interfaces;

public interface LogInterface
{
	public void d(String tag, String msg);

	public void i(String tag, String msg);

	public void w(String tag, String msg);

	public void e(String tag, String msg);
}
