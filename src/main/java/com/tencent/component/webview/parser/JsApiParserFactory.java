/*
 * Abstract factory producing the list of JsApiParser instances to use.
 */
package com.tencent.component.webview.parser;

import java.util.List;

public abstract class JsApiParserFactory
{
	public abstract List<JsApiParser> generatePluginParsers();
}
