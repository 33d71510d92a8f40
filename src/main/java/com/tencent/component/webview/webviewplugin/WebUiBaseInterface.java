/*
 * Marker type that the web UI callback interfaces extend.
 */
package com.tencent.component.webview.webviewplugin;

public interface WebUiBaseInterface {
}
