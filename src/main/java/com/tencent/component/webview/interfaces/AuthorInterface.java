/*
 * Login state, user id, cookie-check flags and per-URL cookie lists that the host app supplies to
 * the webview component.
 */
package com.tencent.component.webview.interfaces;

import com.tencent.component.webview.cookie.WebCookie;

import java.util.ArrayList;

public interface AuthorInterface
{
	public boolean isLogin();

	public long getUserId();

	public int getIsCheckCookie();

	public int getIsPreGetKey();

	public ArrayList<WebCookie> getWebCookie(String url);
}
