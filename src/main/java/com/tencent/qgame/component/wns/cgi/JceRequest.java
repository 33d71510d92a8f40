/*
 * Volley request that POSTs a prebuilt binary body as application/octet-stream and hands back the
 * raw NetworkResponse without decoding it. Its timeout is WnsManager's HTTP timeout read at
 * construction, with no retries. Headers carry the module and method split from the command given
 * to setCmd, plus the wid, the QUA string and simple device info from the WNS libraries.
 */
package com.tencent.qgame.component.wns.cgi;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.qgame.component.wns.WnsManager;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.DeviceInfos;

import java.util.HashMap;
import java.util.Map;

public class JceRequest extends Request<NetworkResponse> {
    private static final String PROTOCOL_CONTENT_TYPE = "application/octet-stream";
    private String mRequestCmd = "";
    /**
     * Starts empty and is replaced by the constructor's body argument.
     */
    private byte[] mBodyBytes = new byte[0];
    private Response.Listener<NetworkResponse> mListener;

    public JceRequest(String url, byte[] body, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mBodyBytes = body;
        mListener = listener;
        // Zero retries means a request that times out fails straight away, with no second attempt.
        setRetryPolicy(new DefaultRetryPolicy(WnsManager.getInstance().getHttpTimeOut(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * getHeaders reads this when Volley sends the request, so it has to be set before the request
     * is dispatched.
     */
    public void setCmd(String cmd) {
        mRequestCmd = cmd;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

        Response<NetworkResponse> result;
        try {
            // The response is passed through untouched. Only a Throwable raised while parsing the
            // cache headers becomes a ParseError.
            result = Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // onFinish clears the listener, so nothing is delivered once the request has finished.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerParams = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(mRequestCmd)) {
                // The command is split at dots. "live.get_info" gives module "live" and method
                // "get_info", "a.b.c" uses only "a" and "b", and a command with no dot adds
                // neither header.
                String[] cmdList = mRequestCmd.split("\\.");
                if (cmdList.length >= 2) {
                    headerParams.put("pgg_module", cmdList[0]);
                    headerParams.put("pgg_method", cmdList[1]);
                }
            }

            // The first call may query the WNS service for the wid and returns 0 if that lookup
            // fails.
            headerParams.put("pgg_wid", String.valueOf(WnsManager.getInstance().getWid()));
            headerParams.put("pgg_qua", WnsGlobal.getAppQua());
            String devicesInfo = DeviceInfos.getInstance().getSimpleDeviceInfos(false);
            headerParams.put("pgg_device_info", devicesInfo);
        } catch (Throwable throwable) {
            // Any failure is caught, so the headers added before the throw are still sent and the
            // rest are dropped.
            throwable.printStackTrace();
        }
        return headerParams;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return mBodyBytes;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Drops the listener reference once Volley has finished with the request.
        mListener = null;
    }

}
