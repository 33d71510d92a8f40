/*
 * Parsed jsbridge call; sn -1 means no serial number, and isOldVersion stays true unless the query
 * layout matched.
 */
package com.tencent.component.webview.parser;

public class JsBridgeParserResult extends ParserResult
{
	public String 		businessName = "";// QQ
	public String 		methodName = "";// closePage
	public String[] 	args;
	public long 		sn = -1;// 12314
	public String 		url = "";
	public boolean 		isOldVersion = true;	
}
