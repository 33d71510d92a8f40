/*
 * Subclasses supply the path, request id and both callbacks, fill jsonBody in their constructor
 * and then call send. The constructor reads the newest local login once, so appId, openId and
 * accessToken come from that record: QQ values for a QQ login, WeChat values otherwise, including
 * when no login is stored. send reads the base url and serialises the body on the calling thread,
 * then makes the request on a new thread. Both callbacks run on that thread, so subclasses that
 * touch views must switch threads themselves, as NoticeManager does.
 */
package com.tencent.msdk.remote.api;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.stat.BeaconHelper;
import com.tencent.msdk.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求MSDK后台：把jsonBody POST到msdkconfig.ini中MSDK_URL加getPath()的地址（工作线程），结果带着请求编号回调
 */
public abstract class RemoteApiBase {
    protected String appId;
    protected String openId;
    protected String accessToken;
    /**
     * Subclasses add fields before send; later changes are not sent, because send serialises the
     * body when it is called.
     */
    protected JSONObject jsonBody = new JSONObject();

    public RemoteApiBase() {
        LoginRet ret = new LoginRet();
        LoginUtils.getLocalLoginRet(ret);
        openId = ret.open_id;
        if (ret.platform == WeGame.QQPLATID) {
            appId = WeGame.getInstance().qq_appid;
            accessToken = ret.getTokenByType(1);
        } else {
            appId = WeGame.getInstance().wx_appid;
            accessToken = ret.getTokenByType(3);
        }
    }

    public abstract void onSuccess(String content, int statusCode, int requestCode);

    public abstract void onFailure(String content, int statusCode, int requestCode);

    protected abstract String getPath();

    protected abstract int getMyId();

    public void send() {
        // Read on the caller's thread; a missing MSDK_URL is reported through onFailure with
        // status -1 from the worker thread.
        final String base = ConfigManager.readValueByKey(WeGame.getInstance().getContext(), "MSDK_URL");
        final String body = jsonBody.toString();
        new Thread(new Runnable() {
            public void run() {
                if (base == null) {
                    onFailure("MSDK_URL not set", -1, getMyId());
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + getPath()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream os = conn.getOutputStream();
                    os.write(body.getBytes("UTF-8"));
                    os.close();
                    int status = conn.getResponseCode();
                    // Status 400 and above reads the error stream, which can be null; read then
                    // returns null content.
                    InputStream is = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String content = read(is);
                    // Only 200 counts as success; other 2xx and 3xx codes go to onFailure with
                    // their body.
                    if (status == HttpURLConnection.HTTP_OK) {
                        onSuccess(content, status, getMyId());
                    } else {
                        onFailure(content, status, getMyId());
                    }
                } catch (Exception e) {
                    Logger.w(getPath() + " failed: " + e);
                    onFailure(e.toString(), -1, getMyId());
                }
            }
        }).start();
    }

    private static String read(InputStream is) throws java.io.IOException {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        // The body is decoded as UTF-8 only after all bytes are collected, so multi-byte
        // characters split across buffers stay intact.
        while ((len = is.read(buf)) > 0) {
            bos.write(buf, 0, len);
        }
        is.close();
        return bos.toString("UTF-8");
    }

    /**
     * 后台返回的说明：msg字段，没有时为请求名
     */
    protected String getNetDesc(JSONObject json, String name) {
        String msg = json.optString("msg");
        // With {"msg":""} and name notice, the result is notice.
        return msg == null || msg.length() == 0 ? name : msg;
    }

    /**
     * Reports the outcome to Beacon with the error code in param_FailCode and logicError as 1 or
     * 0, stamped with the current time.
     */
    protected void reportEventToBeacon(String eventName, boolean success, int errorCode, boolean logicError) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("param_FailCode", String.valueOf(errorCode));
        params.put("msdk_logic_error", logicError ? "1" : "0");
        BeaconHelper.reportMSDKEvent(eventName, System.currentTimeMillis(), success, params, false);
    }
}
