/*
 * Three static strings shared by all callers, each starting empty.
 */
package com.base;

/**
 * WebView弹出框的参数：是否横屏、宽、高.
 */
public class WebViewDlgMsg {
	public static String m_strNeedLandscape = "";
	public static String m_strWidth = "";
	public static String m_strHeight = "";
}
