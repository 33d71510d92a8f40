/*
 * Singleton that owns one Volley RequestQueue, created on the first initVolley call.
 * getRequestQueue returns null until then, which WnsManager.initVolley checks before initialising.
 */
package com.tencent.qgame.component.wns.cgi;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private Application mApplication;
    private RequestQueue mRequestQueue;

    private VolleyManager() {

    }

    public static VolleyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public VolleyManager initVolley(Application application) {
        // Later calls keep the first queue and application and ignore the new argument.
        if (mRequestQueue == null) {
            mApplication = application;
            mRequestQueue = Volley.newRequestQueue(application);
        }
        return this;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public Application getApplication() {
        return mApplication;
    }

    private static class SingletonHolder {
        private static final VolleyManager INSTANCE = new VolleyManager();
    }
}
