/*
 * Shared keys and numeric codes for the web view component: page option names, network-type codes,
 * timing log keys and a set of single-bit flags.
 */
package com.tencent.component.webview.constant;

public class WebViewConstant {

    public static final String WEBVIEW_URL = "url";
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_HIDE_PROGRESS = "webview_hide_progress";

    public static final String WEBVIEW_IMMERSIVE = "webview_immersive";
    public static final String WINDOW_NO_TITLE = "window_no_title";
    public static final String WEBVIEW_SHOW_LOADING = "webview_show_loading";
    public static final String WEBVIEW_LEFT_NAME = "webview_left_name";

    //pg常量
    public static final String PRE_GET_KET = "pre_get_key";
    public static final String PRE_INIT_WEBVIEW_PLUGIN = "pre_init_webview_plugin";
    

    // 网络类型
    public static int NONE = 0;
    /**
     * Network-type codes run from NONE = 0 to CABLE = 5, and unlike the other constants they are
     * not final.
     */
    public static int WIFI = 1;
    public static int G2 = 2;
    public static int G3 = 3;
    public static int G4 = 4;
    public static int CABLE = 5;

    //WebView log key
    public static final String KEY_PRE_INIT_TIME = "webViewPreInitTime";
    /**
     * Timing keys for stages of building and loading a web view, from pre-init through page finish
     * and click.
     */
    public static final String KEY_ACTIVITY_ONCREATE_TIME = "webViewActivityOnCreateTime";
    public static final String KEY_CREATE_BUILDER_TIME = "createBuilderTime";
    public static final String KEY_GET_KEY_TIME = "webViewGetKeyTime";
    public static final String KEY_INIT_PLUGIN_ENGINE_TIME = "initPluginEngineTime";
    public static final String KEY_COMPOSE_VIEW_TIME = "composeViewTime";
    public static final String KEY_BUILD_WEBVIEW_TIME = "buildWebViewTime";
    public static final String KEY_INIT_WEBVIEW_TIME = "initWebViewTime";
    public static final String KEY_BUILD_LAYOUT_TIME = "buildLayoutTime";
    public static final String KEY_BIND_WEBCHROME_CLIENT_TIME = "bindWebChromeClientTime";
    public static final String KEY_BIND_WEBVIEW_CLIENT_TIME = "bindWebViewClientTime";
    public static final String KEY_LOAD_URL_TIME = "startLoadUrlTime";
    public static final String KEY_PAGE_START_TIME = "pageStartTime";
    public static final String KEY_PAGE_END_TIME = "pageEndTime";
    public static final String KEY_PAGE_FINISH_TIME = "pageFinishTime";
    public static final String KEY_PAGE_CLICK_TIME = "pageClickTime";

    //WebPageView log key
    public static final String KEY_WEB_CREATE_BUILDER_TIME = "webCreateBuilderTime";
    /**
     * Same timing keys for the web page view, each with a "web" prefix.
     */
    public static final String KEY_WEB_PAGE_START_TIME = "webPageStartTime";
    public static final String KEY_WEB_PAGE_END_TIME = "webPageEndTime";
    public static final String KEY_WEB_LOAD_URL_TIME = "webStartLoadUrlTime";
    public static final String KEY_PAGE_WEB_CLICK_TIME = "webPageClickTime";

    /**
     * The values are octal literals, and each one is a single bit: 0001=1, 0002=2, 0004=4, 0010=8,
     * 0020=16, 0040=32, 0100=64, 0200=128, 0400=256, 02000=1024. Flags combine with | and are
     * tested with &; for example, STATUS_IMMERSIVE | TITLE_IMMERSIVE = 4 | 8 = 12.
     */
    @SuppressWarnings("OctalInteger")
    public interface PGGWV {
        long HIDE_LEFT_VIEW = 0001;
        long PRESS_BACK_TO_CLOSE = 0002;
        long STATUS_IMMERSIVE = 0004;
        long TITLE_IMMERSIVE = 0010;
        long HIDE_TITLEBAR = 0020;
        long SHOW_SHARE = 0100;
        long SCREEN_LANDSCAPE = 0040;
        long SHOW_REFRESH_TIPS = 0400;
        long SCREEN_NEED_SWITCH = 0200;
        long SCREEN_PORTRAIT = 02000;
    }
}
