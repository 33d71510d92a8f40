/*
 * Default parser factory: each call returns a new mutable list holding one fresh JSBridgeParser,
 * so separate calls never share a parser.
 */
package com.tencent.component.webview.parser;

import java.util.ArrayList;
import java.util.List;

public class DefaultJsApiParserFactory extends JsApiParserFactory
{

	@Override
	public List<JsApiParser> generatePluginParsers()
	{
		List<JsApiParser> parserList = new ArrayList<JsApiParser>();
		
        JSBridgeParser jsBridgeParser = new JSBridgeParser();
        parserList.add(jsBridgeParser);
        
		return parserList;
	}

}
