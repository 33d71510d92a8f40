/*
 * Holds the fixed values the live SDK reads: version data, page URL templates with %s slots for
 * String.format, the config endpoints, the preference file and key names, and default text shown
 * to users. LiveSdkDataManager uses the hall, room and stopped templates as fallbacks and the
 * config names for its per-game cache.
 */
package com.tencent.qgame.livesdk;

public class LiveSdkConstants {
    public static final String APP_NAME = "com.tencent.qgamekit";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String VERSION = "1.5.0.13";
    public static final int VERSION_CODE = 13;

    /**
     * Each %s is filled in order by String.format, so the live templates take the anchor id first
     * and the game id second.
     */
    public static final String GAME_HALL_DEBUG_URL = "http://staging.streamhub.example/sdk/index?egame_id=%s&_pggwv=16";
    public static final String GAME_HALL_RELEASE_URL = "http://m.streamhub.example/sdk/index?egame_id=%s&_pggwv=16";
    public static final String GAME_LIVE_DEBUG_URL = "http://staging.streamhub.example/live?anchorid=%s&egame_id=%s&fromsdk=1&_wv=10145";
    public static final String GAME_LIVE_RELEASE_URL = "http://streamhub.example/live?anchorid=%s&egame_id=%s&fromsdk=1&_wv=10145";

    /**
     * LiveSdkDataManager formats these six when no cached config gives a URL: the DEBUG_ ones when
     * LiveSdkManager.IS_PUBLIC_VERSION is false and the others when it is true. The stopped
     * templates take pid before the game id.
     */
    public static final String DEBUG_LIVE_HALL_URL = "https://staging.streamhub.example/index?egame_id=%s&_pggwv=528";
    public static final String DEBUG_LIVE_ROOM_URL = "https://staging.streamhub.example/live?anchorid=%s&egame_id=%s&_pggwv=528";
    public static final String DEBUG_LIVE_STOPPED_URL = "https://staging.streamhub.example/livestatus?pid=%s&egame_id=%s&_pggwv=528";
    public static final String LIVE_HALL_URL = "https://kit.streamhub.example/index?egame_id=%s&_pggwv=528";
    public static final String LIVE_ROOM_URL = "https://kit.streamhub.example/live?anchorid=%s&egame_id=%s&_pggwv=528";
    public static final String LIVE_STOPPED_URL = "https://kit.streamhub.example/livestatus?pid=%s&egame_id=%s&_pggwv=528";

    public static final String UNITY_RECEIVE_MESSAGE_METHOD = "JavaMessage";
    public static final String UNITY_GAME_OBJECT = "QGameKitAndroidBridge";

    /**
     * The leading space is part of the value.
     */
    public static final String PROCESS = " qgame";

    /**
     * These are read once, when the class is initialized, so a system property set after that has
     * no effect; if the property is absent, the built-in default is used.
     */
    public static final String URL_CONFIG_CDN = System.getProperty("qgame.url_config_cdn", "https://static.cdnhost.example/club/pgg/config/sdkconfig.json"); // url路径配置（可由系统属性指定）
    public static final String CGI_URL = System.getProperty("qgame.cgi_url", "https://cgi.streamhub.example/cgi"); // WNS不通时的CGI地址（可由系统属性指定）
    /**
     * URL_CONFIG_SP is only a prefix: the game id is appended to it, giving one preferences file
     * per game. The fetched JSON text is stored in that file under KEY_URL_CONFIG.
     */
    public static final String URL_CONFIG_SP = "url_config";
    public static final String KEY_URL_CONFIG = "url__config_json";

    public static final String DANMAKU_CONFIG_SP = "danmaku_config";
    public static final String KEY_DANMAKU_CONFIG_VERSION = "danmaku_config_version";
    public static final String KEY_FIRST_SHOW = "first_show";
    public static final String DEFAULT_IMAGE_URL = "http://img.cdnhost.example/league/gongzong/image/201611291157_logo180.jpg";
    public static final String NO_LIVE_WIDGET_TOAST = "如弹幕面板未弹出，请至应用权限管理进行悬浮窗授权。";
    public static final String KEY_LIVE_TIPS = "live_tips";
    /**
     * Three fallback lines of tips shown in order.
     */
    public static final String DEFAULT_LIVE_TIP_FIRST = "直播已开启！";
    public static final String DEFAULT_LIVE_TIP_SECOND = "有观众进来多打招呼，会有更多加分哦~";
    public static final String DEFAULT_LIVE_TIP_THIRD = "不知道怎么互动？讲讲接下来的打法，或者唱首歌吧！";
}
