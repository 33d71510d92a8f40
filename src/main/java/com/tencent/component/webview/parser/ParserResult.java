/*
 * Base parse result carrying a status code, RESULT_INVALID until a parser sets one.
 */
package com.tencent.component.webview.parser;

public class ParserResult
{
    public static final int RESULT_INVALID = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_ILLEGAL = -2;
    
    public int resultCode = RESULT_INVALID;
}
