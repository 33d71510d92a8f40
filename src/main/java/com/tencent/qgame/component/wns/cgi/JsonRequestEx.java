/*
 * Volley request that sends optional headers and form parameters and parses the response body as a
 * JSON object. Unlike JceRequest, it uses Volley's default timeout rather than WnsManager's, with
 * no retries.
 */
package com.tencent.qgame.component.wns.cgi;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestEx extends Request<JSONObject> {

    /**
     * Default charset for JSON request.
     */
    protected static final String PROTOCOL_CHARSET = "utf-8";
    private static final String TAG = "JsonRequestEx";
    private final Response.Listener<JSONObject> mListener;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mBodyParams;

    public JsonRequestEx(int method, String url, Map<String, String> headers, Map<String, String> bodyParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mHeaders = headers;
        mBodyParams = bodyParams;
        mListener = listener;
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map is built on each call, so Volley never gets the caller's map. Null headers
        // give an empty map.
        Map<String, String> headers = new HashMap<String, String>();
        if (mHeaders != null) {
            headers.putAll(mHeaders);
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // With no body params, Volley's default getParams applies, which sends no form body.
        return mBodyParams != null ? mBodyParams : super.getParams();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The body must be a JSON object. A top-level array or invalid text throws
            // JSONException and becomes a ParseError.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
