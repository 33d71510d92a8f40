/*
 * Fetches a JSON URL configuration with Volley, caches its text per game in SharedPreferences, and
 * builds hall, room and stopped-page URLs from it. updateUrlConfig fills the cache asynchronously
 * and getUrlConfig reads and parses it back. Each get…Url method fills the placeholders of the
 * cached template. If nothing is cached, or any lookup or replacement throws, it formats the
 * matching LiveSdkConstants template instead. LiveSdkManager.IS_PUBLIC_VERSION picks release or
 * debug in both paths, so a URL requested before the first fetch completes comes from the
 * defaults.
 */
package com.tencent.qgame.livesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.util.LiveLog;

import org.json.JSONObject;

public class LiveSdkDataManager {
    public static final String TAG = "LiveSdkDataManager";

    private static LiveSdkDataManager sInstance;

    /**
     * Creates the single instance on first use; the class lock makes concurrent first callers
     * share one object.
     */
    public static LiveSdkDataManager getInstance() {
        synchronized (LiveSdkDataManager.class) {
            if (sInstance == null) {
                sInstance = new LiveSdkDataManager();
            }
            return sInstance;
        }
    }

    /**
     * Returns at once and the response arrives later through the listener. The request URL is the
     * same for every game; gameID only selects which preferences file receives the copy.
     */
    public void updateUrlConfig(final String gameID) {
        JsonObjectRequest request = new JsonObjectRequest(LiveSdkConstants.URL_CONFIG_CDN,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null body is ignored, so any earlier cached config stays in place.
                        if (response != null) {
                            LiveLog.d(TAG, "updateUrlConfig " + response.toString());
                            Context context = LiveSdkManager.getInstance().getApplication();
                            SharedPreferences sp = context.getSharedPreferences(LiveSdkConstants.URL_CONFIG_SP + gameID, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(LiveSdkConstants.KEY_URL_CONFIG, response.toString());
                            // commit writes synchronously, so the text is stored before the
                            // callback returns.
                            editor.commit();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is stored on failure, so the getters keep using the earlier cache or the
                // defaults.
                LiveLog.e(TAG, "updateUrlConfig error!");
            }
        });
        LiveDataManager.getInstance().getVolleyRequestQueue().add(request);
    }

    /**
     * Returns null when nothing is cached for this game or the text is not valid JSON. Callers
     * treat null as a signal to use the built-in templates.
     */
    public JSONObject getUrlConfig(String gameID) {
        Context context = LiveSdkManager.getInstance().getApplication();
        SharedPreferences sp = context.getSharedPreferences(LiveSdkConstants.URL_CONFIG_SP + gameID, Context.MODE_PRIVATE);
        String temp = sp.getString(LiveSdkConstants.KEY_URL_CONFIG, "");
        if (!TextUtils.isEmpty(temp)) {
            try {
                return new JSONObject(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getLiveHallUrl(String gameID) {
        String url = null;

        JSONObject urlJson = getUrlConfig(gameID);
        if (urlJson != null) {
            try {
                String domainStr;
                // The expected shape is a "domain" object with "release" and "debug" strings and a
                // "page" object of templates. A missing key throws a JSONException, which is
                // caught below and leaves url null, so the default is used.
                JSONObject domain = urlJson.getJSONObject("domain");
                if (LiveSdkManager.IS_PUBLIC_VERSION) {
                    domainStr = domain.getString("release");
                } else {
                    domainStr = domain.getString("debug");
                }
                // replace substitutes every occurrence, so template "{domain}/index?id={egameid}"
                // with domain "host" and gameID "42" gives "host/index?id=42". A null gameID makes
                // replace throw; the exception is caught and the default is then formatted with
                // "null".
                url = urlJson.getJSONObject("page").getString("index").replace("{domain}", domainStr).replace("{egameid}", gameID);
                LiveLog.d(TAG, "getLiveHallUrl form sp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (url == null) {
            if (LiveSdkManager.IS_PUBLIC_VERSION) {
                url = String.format(LiveSdkConstants.LIVE_HALL_URL, gameID);
            } else {
                url = String.format(LiveSdkConstants.DEBUG_LIVE_HALL_URL, gameID);
            }
            LiveLog.d(TAG, "default getLiveHallUrl");
        }

        return url;
    }

    /**
     * Uses the same lookup as getLiveHallUrl with the "live" template. When isSmallWindow is true,
     * "&smallwindow=1" is appended on both the cached path and the default path.
     */
    public String getLiveHoomUrl(String gameID, String anchorID, boolean isSmallWindow) {
        String url = null;

        JSONObject urlJson = getUrlConfig(gameID);
        if (urlJson != null) {
            try {
                String domainStr;
                JSONObject domain = urlJson.getJSONObject("domain");
                if (LiveSdkManager.IS_PUBLIC_VERSION) {
                    domainStr = domain.getString("release");
                } else {
                    domainStr = domain.getString("debug");
                }
                url = urlJson.getJSONObject("page").getString("live").replace("{domain}", domainStr)
                        .replace("{anchorid}", anchorID).replace("{egameid}", gameID);
                if (url != null && isSmallWindow) {
                    url += "&smallwindow=1";
                }
                LiveLog.d(TAG, "getLiveHoomUrl form sp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (url == null) {
            if (LiveSdkManager.IS_PUBLIC_VERSION) {
                // anchorID fills the first %s and gameID the second, matching the order in the
                // template.
                url = String.format(LiveSdkConstants.LIVE_ROOM_URL, anchorID, gameID);
            } else {
                url = String.format(LiveSdkConstants.DEBUG_LIVE_ROOM_URL, anchorID, gameID);
            }

            if (url != null && isSmallWindow) {
                url += "&smallwindow=1";
            }
            LiveLog.d(TAG, "default getLiveHoomUrl");
        }

        return url;
    }

    /**
     * Follows the same flow with the "livestatus" template and the {pid} placeholder; the default
     * templates take pid before gameID.
     */
    public String getLiveStopUrl(String gameID, String pid) {
        String url = null;

        JSONObject urlJson = getUrlConfig(gameID);
        if (urlJson != null) {
            try {
                String domainStr;
                JSONObject domain = urlJson.getJSONObject("domain");
                if (LiveSdkManager.IS_PUBLIC_VERSION) {
                    domainStr = domain.getString("release");
                } else {
                    domainStr = domain.getString("debug");
                }
                url = urlJson.getJSONObject("page").getString("livestatus").replace("{domain}", domainStr)
                        .replace("{pid}", pid).replace("{egameid}", gameID);
                LiveLog.d(TAG, "getLiveStopUrl form sp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (url == null) {
            if (LiveSdkManager.IS_PUBLIC_VERSION) {
                url = String.format(LiveSdkConstants.LIVE_STOPPED_URL, pid, gameID);
            } else {
                url = String.format(LiveSdkConstants.DEBUG_LIVE_STOPPED_URL, pid, gameID);
            }
            LiveLog.d(TAG, "default getLiveStopUrl");
        }

        return url;
    }
}
