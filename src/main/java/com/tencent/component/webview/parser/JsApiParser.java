/*
 * Base for URL-scheme parsers: parse runs onParse and hands its result straight to onResult,
 * returning that boolean. getScheme names the scheme served, and initParser supplies the plugin
 * engine.
 */
package com.tencent.component.webview.parser;

import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebViewPluginEngine;

public abstract class JsApiParser
{
	/**
	 * 解析请求
	 */
	protected abstract ParserResult onParse(CustomWebView webview, String urlStr);


	/**
	 * 解析请求的结果
	 */
	protected abstract boolean onResult(CustomWebView webview, ParserResult result);
	
	
	/**
	 * 初始化Parser
	 */
	public abstract void initParser(WebViewPluginEngine engine);
	
	
	public abstract String getScheme();
    
    public boolean parse(CustomWebView webview, String urlStr){
        ParserResult result = onParse(webview, urlStr);
        return onResult(webview, result);
    }
}
