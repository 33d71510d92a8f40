/*
 * One shared instance, reached through gDefault, sits between the update callbacks and the game's
 * observer. setmJavaObserver stores the target, and each of the five callbacks reads that single
 * field at call time. Callbacks that arrive before an observer is set, or after it is set to null,
 * are logged as warnings and lost rather than queued.
 */
package com.tencent.msdk.myapp.autoupdate;

import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.Singleton;

/**
 * Holds the game's save-update observer and passes each callback on to it; without one the
 * callback is only logged.
 */
public class WGSaveUpdateObserverProxy implements WGSaveUpdateObserver {
    /**
     * create() supplies the proxy instance that gDefault hands out.
     */
    public static final Singleton<WGSaveUpdateObserverProxy> gDefault = new Singleton<WGSaveUpdateObserverProxy>() {
        @Override
        protected WGSaveUpdateObserverProxy create() {
            return new WGSaveUpdateObserverProxy();
        }
    };

    /**
     * Passing null to setmJavaObserver turns forwarding off again.
     */
    private WGSaveUpdateObserver mObserver;

    /**
     * Replaces any earlier observer, so only the latest one receives callbacks.
     */
    public void setmJavaObserver(WGSaveUpdateObserver observer) {
        mObserver = observer;
    }

    @Override
    public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status, String updateDownloadUrl, int updateMethod) {
        // Arguments pass through unchanged; the proxy does not look at status, url or method.
        if (mObserver != null) {
            mObserver.OnCheckNeedUpdateInfo(newApkSize, newFeature, patchSize, status, updateDownloadUrl, updateMethod);
        } else {
            Logger.w("no save update observer: OnCheckNeedUpdateInfo");
        }
    }

    @Override
    public void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
        if (mObserver != null) {
            mObserver.OnDownloadAppProgressChanged(receiveDataLen, totalDataLen);
        } else {
            Logger.w("no save update observer: OnDownloadAppProgressChanged");
        }
    }

    @Override
    public void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
        if (mObserver != null) {
            mObserver.OnDownloadAppStateChanged(state, errorCode, errorMsg);
        } else {
            Logger.w("no save update observer: OnDownloadAppStateChanged");
        }
    }

    @Override
    public void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
        if (mObserver != null) {
            mObserver.OnDownloadYYBProgressChanged(url, receiveDataLen, totalDataLen);
        } else {
            Logger.w("no save update observer: OnDownloadYYBProgressChanged");
        }
    }

    @Override
    public void OnDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
        if (mObserver != null) {
            mObserver.OnDownloadYYBStateChanged(url, state, errorCode, errorMsg);
        } else {
            Logger.w("no save update observer: OnDownloadYYBStateChanged");
        }
    }
}
