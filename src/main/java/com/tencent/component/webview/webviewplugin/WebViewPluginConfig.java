/*
 * Holds a static table of plugin entries and, when the class loads, indexes them by namespace.
 */
package com.tencent.component.webview.webviewplugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件配置表
 */
public class WebViewPluginConfig {

	public static class PluginInfo {
		/**
		 * New entries default to async, so only a null or empty namespace keeps one out of the
		 * map.
		 */
		public PluginInfo(Class<? extends WebViewPlugin> classType,String namespace,String desc,String version) {
			super();
			this.classType = classType;
			this.desc = desc;
			this.version = version;
			this.namespace = namespace;
			this.async = true;
		}
		
		public int index;
		public Class<? extends WebViewPlugin> classType;
		public String namespace;
		public String desc;
		public String version;
		public boolean async;
	}
	
	public static final String INSERT_PLUGINS_ARRAY = "insertPluginsArray";

	public static final Map<String, PluginInfo> map = new HashMap<String, PluginInfo>();
	
	public static final PluginInfo[] list = new PluginInfo[] {};
	
	static {
		PluginInfo p;
		// Numbers entries from 1 in table order and registers each async entry with a non-empty
		// namespace; a later entry with the same namespace replaces the earlier one.
		for (int i = 0, len = list.length; i < len; i ++) {
			p = list[i];
			p.index = i+1;
			if (p.async && null != p.namespace && p.namespace.length() > 0) {
				map.put(p.namespace, p);
			}
		}
	}
	

}
