/*
 * Turns jsbridge URLs into a JsBridgeParserResult and routes it to the plugin for its business
 * name. onParse tells two URL layouts apart by segment count and extracts the method, serial
 * number and decoded arguments. onResult finds or creates the plugin through the engine set by
 * initParser and lets the engine handle the request; if it is not handled, it tells the page 'no
 * such method'. Without initParser, onResult only logs.
 */
package com.tencent.component.webview.parser;

import android.text.TextUtils;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;
import com.tencent.component.webview.webviewplugin.WebViewPluginConfig;
import com.tencent.component.webview.webviewplugin.WebViewPluginEngine;

import java.net.URLDecoder;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeParser extends JsApiParser
{

	private static final String SCHEME = "jsbridge";
	private static final String TAG = "JSBridgeParser";
	private WebViewPluginEngine pluginEngine = null;

	@Override
	public void initParser(WebViewPluginEngine engine)
	{
		this.pluginEngine = engine;

	}

	@Override
	protected ParserResult onParse(CustomWebView webview, String urlStr)
	{
		JsBridgeParserResult result = new JsBridgeParserResult();
		LogInterface log = WebViewManager.getInstance().getClient().mLog;

		result.url = urlStr;
		String[] paramArr = (urlStr + "/#").split("/");
		if (paramArr.length < 5)
		{
			log.w(TAG, "illegal jsBridge");
			result.resultCode = ParserResult.RESULT_ILLEGAL;
			return result;
		}

		String businessName = paramArr[2];
		result.businessName = businessName;

		// Five parts is the query layout method?name=value#sn held in part 3; more parts is the
		// path layout method/sn/args.
		if (paramArr.length == 5)
		{
			result.isOldVersion = false;
			// For "m?a=1#5", tmp is ["m?a=1", "5"] and sn is 5; without '#' sn stays -1.
			String[] tmp = paramArr[3].split("#");
			if (tmp.length > 1)
			{
				try
				{
					result.sn = Integer.parseInt(tmp[1]);
				} catch (NumberFormatException e)
				{
					log.w(TAG, "illegal sn");
					result.resultCode = ParserResult.RESULT_ILLEGAL;
					return result;
				}
			}

			String methodName;
			tmp = tmp[0].split("\\?");
			if (tmp.length > 1)
			{
				// Only the URL-decoded value after each '=' is kept, so args are positional:
				// "a=1&b=x%20y" gives ["1", "x y"], and a pair without '=' becomes "".
				result.args = tmp[1].split("&");
				int len2 = result.args.length;
				for (int k = 0; k < len2; k++)
				{
					int index = result.args[k].indexOf('=');
					if (index != -1)
					{
						try
						{
							result.args[k] = URLDecoder.decode(result.args[k].substring(index + 1));
						} catch (IllegalArgumentException e)
						{
							log.w(TAG, "illegal arg");
							result.resultCode = ParserResult.RESULT_ILLEGAL;
							return result;
						}
					} else
					{
						result.args[k] = "";
					}
				}
			} else
			{
				result.args = new String[0];
			}
			methodName = tmp[0];
			result.methodName = methodName;
		} else
		{
			String methodName = paramArr[3];
			result.methodName = methodName;

			try
			{
				result.sn = Long.parseLong(paramArr[4]);
			} catch (Exception e)
			{
				log.w(TAG, "illegal sn");
				result.resultCode = ParserResult.RESULT_ILLEGAL;
				return result;
			}
			result.args = new String[paramArr.length - 6];
			System.arraycopy(paramArr, 5, result.args, 0, result.args.length);
			int len = result.args.length;
			for (int i = 0; i < len; i++)
			{
				try
				{
					result.args[i] = URLDecoder.decode(result.args[i]);
				} catch (IllegalArgumentException e)
				{
					log.w(TAG, "illegal arg");
					result.resultCode = ParserResult.RESULT_ILLEGAL;
					return result;
				}
			}
		}

		// On success resultCode keeps its default RESULT_INVALID; only failures set it.
		return result;
	}

	@Override
	protected boolean onResult(CustomWebView webview, ParserResult result)
	{
		LogInterface log = WebViewManager.getInstance().getClient().mLog;

		// Only non-jsbridge results return false; every path below returns true.
		if (!(result instanceof JsBridgeParserResult))
		{
			return false;
		}
		JsBridgeParserResult bridgeResult = (JsBridgeParserResult) result;

		String businessName = bridgeResult.businessName;
		String[] args = bridgeResult.args;
		boolean isOldVersion = bridgeResult.isOldVersion;
		long sn = bridgeResult.sn;
		log.d(TAG, "calling " + bridgeResult.businessName + "." + bridgeResult.methodName);

		if (pluginEngine == null)
		{
			log.e(TAG, "onResult error, pluginEngine is null");
			return true;
		}

		ConcurrentHashMap<String, WebViewPlugin> pluginHashMap = pluginEngine.getPluginMap();
		if (pluginHashMap == null)
		{
			log.e(TAG, "onResult error, pluginHashMap is null");
			return true;
		}

		// A cache miss looks up the configured class, reuses the engine's instance or creates one,
		// and caches it under the business name.
		WebViewPlugin plugin = null;
		if (pluginHashMap.containsKey(businessName))
		{
			plugin = pluginHashMap.get(businessName);
		} else
		{
			// 查看是否已经配置的插件
			if (WebViewPluginConfig.map.containsKey(businessName))
			{
				WebViewPluginConfig.PluginInfo pluginInfo = WebViewPluginConfig.map.get(businessName);
				Class<? extends WebViewPlugin> classType = pluginInfo.classType;
				plugin = pluginEngine.getPluginByClass(classType);
				if (plugin == null)
					plugin = pluginEngine.createPlugin(pluginInfo);

				if (plugin != null)
				{
					pluginHashMap.put(businessName, plugin);
				}
			}
		}

		if (plugin == null)
		{
			log.e(TAG, "error business name");
			return true;
		}

		if (pluginEngine.handleJsRequest(webview, plugin, bridgeResult))
		{
			return true;
		}

		// When the engine does not handle the request, path-layout pages learn of it through
		// JsBridge.callback, and only if a serial number was given.
		if (isOldVersion)
		{
			if (sn != -1)
			{
				if (webview == null)
				{
					log.e(TAG, "onResult error, pluginHashMap is null");
					return true;
				}
				webview.callJs("window.JsBridge&&JsBridge.callback(" + sn + ",{'r':1,'resultCode':'no such method'})");
			}
		} else
		{
			String callback = null;
			// A JSON first argument may name the callback; otherwise the serial number serves as
			// its name, and with neither no reply is sent.
			if (args != null && args.length > 0 && args[0].startsWith("{"))
			{// 第一个参数为JSON时，从中取callback
				try
				{
					JSONObject json = new JSONObject(args[0]);
					callback = json.optString("callback");
				} catch (JSONException e)
				{
					log.e(TAG, e.getMessage());
				}
			}

			if (TextUtils.isEmpty(callback) && sn != -1)
				callback = Long.toString(sn);
			if (!TextUtils.isEmpty(callback))
			{
				if (webview == null)
				{
					log.e(TAG, "onResult error, pluginHashMap is null");
					return true;
				}
				webview.callJs(callback, "'no such method'");
			}
		}

		return true;
	}

	@Override
	public String getScheme()
	{
		return SCHEME;
	}

}
