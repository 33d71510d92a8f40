/*
 * Requests signature fields for WeChat QR login and reports to a WXQrCodeLogin listener. The
 * constructor puts the app id in the JSON body. onSuccess reads ret and passes on either noncestr,
 * timestamp and signature or a failure text, and onFailure passes the raw content with the status
 * code.
 */
package com.tencent.msdk.weixin.qrcode;

import com.tencent.msdk.remote.api.RemoteApiBase;
import com.tencent.msdk.remote.api.SafeJSONObject;
import com.tencent.msdk.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向后台取微信扫码登录的签名：nonceStr、timeStamp、signature
 */
public class GetWXQrSignature extends RemoteApiBase {
    private static final String PATH = "/auth/wxqrcode_signature";
    private final WXQrCodeLogin mListener;

    public GetWXQrSignature(WXQrCodeLogin listener) {
        super();
        mListener = listener;
        try {
            jsonBody.put("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content, int statusCode, int requestCode) {
        try {
            JSONObject json = new SafeJSONObject(content);
            // SafeJSONObject relaxes only getString, so a missing ret throws and ends as "json
            // error", while missing text fields become empty strings.
            if (json.getInt("ret") == 0) {
                mListener.onWXQrSignatureSuccess(json.getString("noncestr"), json.getString("timestamp"), json.getString("signature"));
            } else {
                mListener.onWXQrSignatureFailed(getNetDesc(json, "ret " + json.getInt("ret")));
            }
        } catch (JSONException e) {
            Logger.d("json error: " + content);
            mListener.onWXQrSignatureFailed("json error");
        }
    }

    @Override
    public void onFailure(String content, int statusCode, int requestCode) {
        // e.g. content "busy" with status 503 gives "busy:503".
        mListener.onWXQrSignatureFailed(content + ":" + statusCode);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected int getMyId() {
        return 0;
    }
}
