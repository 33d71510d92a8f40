/*
 * Turns a ToServiceMsg into an encoded request and sends it over WNS, over HTTPS through Volley,
 * or over both with one as a fallback. The decoded reply reaches an RxJava subscriber as a
 * FromServiceMsg. sendWnsRequest picks the channel for the command from WnsManager. Each send path
 * encodes in getEncodedReqMsg only when subscribed; that step looks up a protocol coder by command
 * prefix and stamps a new sequence number, and replies are decoded in handlerNetworkResponse.
 * Shared state is the static WNS service, the static seq counter and a lazily created coder map.
 * The start and end of each request are reported to the IWnsEvent listener when one is set.
 * sendHttpRequest is a separate plain HTTP call made through the WNS HTTP client.
 */
package com.tencent.qgame.component.wns;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qq.jce.wup.TafUniPacket;
import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qgame.component.utils.GLog;
import com.tencent.qgame.component.utils.Preconditions;
import com.tencent.qgame.component.wns.cgi.JceRequest;
import com.tencent.qgame.component.wns.cgi.VolleyManager;
import com.tencent.qgame.component.wns.exception.WnsBusinessException;
import com.tencent.qgame.component.wns.exception.WnsException;
import com.tencent.qgame.component.wns.exception.WnsHttpException;
import com.tencent.qgame.component.wns.jce.DefaultProtocolCoder;
import com.tencent.qgame.component.wns.jce.IProtocolCoder;
import com.tencent.qgame.component.wns.listener.IAppData;
import com.tencent.qgame.component.wns.listener.IWnsEvent;
import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.IWnsResult;
import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsAsyncHttpResponse;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.tencent.wns.client.inte.WnsService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 使用第三方wns服务发送请求
 */

public class WnsClient {

    public static final String TAG = "WnsClient";
    private static final WnsService wns = WnsClientFactory.getThirdPartyWnsService();
    /**
     * Shared by all requests and incremented only inside getEncodedReqMsg under the class lock, so
     * the first request gets 1. After Integer.MAX_VALUE it wraps to a negative value.
     */
    public static volatile int seq = 0;

    private WnsClient() {
    }

    public static WnsClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Used for every command whose prefix has no entry in coderMap.
     */
    private IProtocolCoder defaultCoder = new DefaultProtocolCoder();//协议解析器

    /**
     * Keyed by command prefix, meaning the text before the first dot. It is null until initCoders
     * runs.
     */
    private ConcurrentHashMap<String, IProtocolCoder> coderMap;  //子解析器集合，自定义的解析器可以加到这里来

    /**
     * Volatile so that the unsynchronized first check in lookupCoder sees the value set inside
     * initCoders.
     */
    private volatile boolean isCoderInit = false;        //子解析器初始化标记

    private static class SingletonHolder {
        private static final WnsClient INSTANCE = new WnsClient();
    }

    /**
     * Each call replaces the map with an empty one, which drops any coders already registered, and
     * then marks the map as ready.
     */
    public synchronized void initCoders() {
        this.coderMap = new ConcurrentHashMap<>();
        isCoderInit = true;
    }

    /**
     * 保存子解析器
     *
     * @param coder 子解析器
     */
    private boolean addCoder(IProtocolCoder coder) {
        // Registers the coder under every prefix it reports, and a prefix already present is taken
        // over by this coder. Returns false and registers nothing when the prefix array is null or
        // empty. Needs coderMap to exist, so initCoders must have run first.
        final String[] commandHeaders = coder.getCmdHeaderPrefix();
        if (commandHeaders != null && commandHeaders.length != 0) {
            for (String cmdHeader : commandHeaders) {
                coderMap.put(cmdHeader, coder);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据协议的指令头得到子解析器
     *
     * @param pushCmd 协议
     * @return 子解析器
     */
    public IProtocolCoder lookupCoder(String pushCmd) {
        //检查是否初始化
        if (!isCoderInit) {
            // Double-checked creation: the lock stops two threads from both creating a map, since
            // the second one inside sees the flag already set.
            synchronized (this) {
                //再次检查是否初始化
                if (!isCoderInit) {
                    initCoders();
                }
            }
        }

        // pushCmd must be non-null. A first dot at index 0 or 1, or no dot at all (-1), yields
        // null, so a prefix needs at least two characters. For example, "ab.get" gives "ab", while
        // "a.get" gives null.
        final int dotIdx = pushCmd.indexOf('.');//第一个点的位置
        if (dotIdx <= 1) {
            return null;
        }

        final String cmdHead = pushCmd.substring(0, dotIdx);//截取指令头
        IProtocolCoder coder = coderMap.get(cmdHead);//找出协议解析器

        // A well-formed command with an unregistered prefix falls back to the default coder, so
        // null comes back only for the malformed shapes above.
        if (coder == null) {
            coder = defaultCoder;
        }
        return coder;
    }

    /**
     * 编码返回buffer
     */
    private byte[] getEncodedReqMsg(ToServiceMsg requestMsg) {
        boolean resultSuc = true;
        String requestCmd = requestMsg.getServiceCmd();
        // Checked before lookupCoder, which would otherwise fail on a null command.
        Preconditions.checkNotNull(requestCmd, "ToServiceMsg pushCmd is empty");

        final IProtocolCoder coder = lookupCoder(requestMsg.getServiceCmd());

        final int curSeq;
        // seq is volatile, but ++ is a separate read and write, so the class lock keeps two
        // threads from taking the same number. With seq at 41, this call stores and uses 42. That
        // number is also written back into requestMsg so that reports and replies carry it.
        synchronized (WnsClient.class) {
            curSeq = ++seq;
        }
        //设置seq
        requestMsg.setSeqNo(curSeq);

        //createPacket
        final UniPacket uniPacket = new UniPacket(true);
        uniPacket.setEncodeName("utf-8");
        // The packet's request id is the same sequence number just given to requestMsg.
        uniPacket.setRequestId(curSeq);

        // A null coder only occurs for malformed commands. Either that or a false result from
        // encodeReqMsg skips the session and app fields and leads to a null return.
        if (coder != null) {
            //编码
            resultSuc = coder.encodeReqMsg(requestMsg, uniPacket);
        } else {
            resultSuc = false;
        }

        byte[] buffer = null;
        // Session data and app info are added only after the coder has written the body, and only
        // when an IAppData listener is set.
        if (resultSuc) {
            //设置key-value
            if (WnsManager.getInstance().appDataListener != null) {
                byte[] sessionData = WnsManager.getInstance().appDataListener.getUidSession();//获取sessionData
                uniPacket.put("session_data", sessionData);
            }

            if (WnsManager.getInstance().appDataListener != null) {
                JceStruct appInfo = WnsManager.getInstance().appDataListener.getAppInfo(requestCmd);//获取appInfo
                uniPacket.put("app_info", appInfo);
            }
            // A null return tells both send paths to report an encoding failure instead of
            // sending.
            buffer = uniPacket.encode();//编码
        } else {
            GLog.i(TAG, "getEncodedReqMsg fail, pushCmd = " + requestMsg.getServiceCmd());
        }
        return buffer;
    }

    /**
     * 根据不同通道实现不同的请求方式，（wns、https、wns+https（wns：主，https：备）、https+wns（https：主，wns：备））
     */
    public <T> Observable<FromServiceMsg<T>> sendWnsRequest(ToServiceMsg requestMsg, Class<T> responseClass) {
        // The channel name from WnsManager selects the path. Any value other than the three
        // listed, including null, sends over WNS alone with errors raised.
        String requestCmd = requestMsg.getServiceCmd();
        String cmdChannel = WnsManager.getInstance().getNetworkChannel(requestCmd);
        Observable<FromServiceMsg<T>> observable = null;
        if (TextUtils.equals(cmdChannel, "https")) {//https
            observable = sendRequestByHttp(requestMsg, responseClass, true);
        } else if (TextUtils.equals(cmdChannel, "wns_https")) {//wns+https
            Observable<FromServiceMsg<T>> wnsObservable = sendRequestByWns(requestMsg, responseClass, false);
            Observable<FromServiceMsg<T>> httpsObservable = sendRequestByHttp(requestMsg, responseClass, true);
            // The primary runs with throwError false, so a transport failure completes it without
            // a value and concat then subscribes the HTTPS backup. A reply makes first() stop
            // before the backup is ever subscribed. A business or decode error from
            // handlerNetworkResponse is still an error, so it ends the chain without trying the
            // backup. Each subscribed path encodes again, so the backup carries a new sequence
            // number.
            observable = Observable.concat(wnsObservable, httpsObservable).first();
        } else if (TextUtils.equals(cmdChannel, "http_wns")) {//https+wns
            Observable<FromServiceMsg<T>> httpObservable = sendRequestByHttp(requestMsg, responseClass, false);
            Observable<FromServiceMsg<T>> wnsObservable = sendRequestByWns(requestMsg, responseClass, true);
            // The same fallback in the other order: the HTTP path with throwError false runs
            // first, with WNS raising errors as the backup.
            observable = Observable.concat(httpObservable, wnsObservable).first();
        } else {//wns
            observable = sendRequestByWns(requestMsg, responseClass, true);
        }
        return observable;
    }

    /**
     * 使用https方式请求
     */
    public <T> Observable<FromServiceMsg<T>> sendRequestByHttp(final ToServiceMsg requestMsg, final Class<T> responseClass, final boolean throwError) {
        final String requestCmd = requestMsg.getServiceCmd();
        final IAppData appData = WnsManager.getInstance().appDataListener;
        final IWnsEvent wnsEvent = WnsManager.getInstance().getWnsEventListener();

        Preconditions.checkNotNull(appData, "wns cmd is empty!");
        // Wall-clock time taken when the Observable is built. It becomes the report start time and
        // the reply's request timestamp.
        final long startTimeStamp = System.currentTimeMillis();
        //request start
        if (wnsEvent != null) {
            // Runs when the Observable is built, not when it is subscribed. In the fallback
            // channels both paths therefore report a start even if the backup never runs.
            wnsEvent.onRequestStart(requestMsg);
        }

        return Observable.create(new Observable.OnSubscribe<FromServiceMsg<T>>() {
            @Override
            public void call(final Subscriber<? super FromServiceMsg<T>> subscriber) {
                GLog.d(TAG, "sendRequestByHttp cmd=" + requestCmd + ",throwError=" + throwError);
                // Encoding happens on each subscription, so every subscription uses a new sequence
                // number, and the seq read just below is that new value.
                final byte[] requestBuffer = getEncodedReqMsg(requestMsg);
                final WnsReportParams.Builder wnsReportBuilder = WnsReportParams.newBuilder();
                wnsReportBuilder.setCmd(requestCmd);
                wnsReportBuilder.setNetChannel("https");
                wnsReportBuilder.setStartTime(startTimeStamp);
                wnsReportBuilder.setSeq(requestMsg.getSeqNo());
                if (requestBuffer != null) {
                    wnsReportBuilder.setRequestSize(requestBuffer.length);
                    // The JceRequest posts the encoded bytes to the CGI URL taken from WnsManager.
                    // One of the two listeners below then finishes the subscriber.
                    String postUrl = WnsManager.getInstance().getCgiUrl();
                    //send request
                    JceRequest jceRequest = new JceRequest(postUrl, requestBuffer, new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            //success
                            if (response.data != null && response.data.length > 0) {
                                // The HTTPS reply is wrapped with Volley's network time as its
                                // cost and passed to handlerNetworkResponse, which emits it or
                                // raises an error and sends the end report itself.
                                FromServiceMsg fromServiceMsg = FromServiceMsg.newBuilder().setNetChannel("https")
                                        .setCmd(requestCmd).setRequestBuffer(response.data).setSeqNo(requestMsg.getSeqNo()).setResponseTime(response.networkTimeMs)
                                        .setRequestTimeStamp(startTimeStamp).setRequestSize(requestBuffer.length)
                                        .setExtraIntent(requestMsg.getReqExtraIntent()).build();
                                //解码
                                handlerNetworkResponse(fromServiceMsg, subscriber, responseClass);
                            } else {
                                // An empty body is raised as an error whatever throwError says, so
                                // it ends a fallback chain.
                                String errMsg = "response data is empty";
                                GLog.d(TAG, "sendRequestByHttp fail requestCmd=" + requestCmd + ",errMsg=" + errMsg);
                                wnsReportBuilder.setResult(WnsReportParams.RESULT_LOGIC_FAILURE, WnsException.ERR_RESPONSE_EMPTY, errMsg);
                                //request end
                                if (wnsEvent != null) {
                                    wnsEvent.onRequestEnd(wnsReportBuilder.builder());
                                }
                                subscriber.onError(new WnsException(WnsException.ERR_RESPONSE_EMPTY, errMsg, requestCmd, null));
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errMsg = "volley http request error:" + error.getMessage();
                            GLog.d(TAG, "sendRequestByHttp fail requestCmd=" + requestCmd + ",errMsg=" + errMsg);
                            // Reports the HTTP status when Volley received one, e.g. 502;
                            // otherwise the fixed HTTP failure code is used.
                            int errCode = WnsException.ERR_HTTP_FAIL;
                            if (error.networkResponse != null) {
                                errCode = error.networkResponse.statusCode;
                            }
                            wnsReportBuilder.setResult(WnsReportParams.RESULT_FAIL, errCode, errMsg);
                            //request end
                            if (wnsEvent != null) {
                                wnsEvent.onRequestEnd(wnsReportBuilder.builder());
                            }
                            // With throwError false the failure completes the stream without a
                            // value, which lets a concat fallback move on to the next path.
                            if (throwError) {
                                subscriber.onError(new WnsException(errCode, errMsg, requestCmd, null));
                            } else {
                                subscriber.onCompleted();
                            }
                        }
                    });
                    jceRequest.setCmd(requestCmd);
                    VolleyManager.getInstance().getRequestQueue().add(jceRequest);
                } else {
                    // An encoding failure on this path raises an error even when throwError is
                    // false.
                    String errMsg = "encode request msg is empty";
                    GLog.d(TAG, "sendRequestByHttp fail requestCmd=" + requestCmd + ",errMsg=" + errMsg);
                    wnsReportBuilder.setResult(WnsReportParams.RESULT_LOGIC_FAILURE, WnsException.ERR_CODE_ENCODE_REQUEST_NULL, errMsg);
                    //request end
                    if (wnsEvent != null) {
                        wnsEvent.onRequestEnd(wnsReportBuilder.builder());
                    }
                    subscriber.onError(new WnsException(WnsException.ERR_CODE_ENCODE_REQUEST_NULL, errMsg, requestCmd, null));
                }
            }
        });
    }

    /**
     * 处理正常回包：解析协议，业务回调
     */
    private <T> void handlerNetworkResponse(FromServiceMsg<T> fromServiceMsg, Subscriber<? super FromServiceMsg<T>> subscriber, Class<T> responseClass) {
        // Builds its own report from the reply's fields, separate from the sender's builder. It
        // sends that report once at the end of every branch, after the subscriber has been told
        // the outcome.
        final IWnsEvent wnsEvent = WnsManager.getInstance().getWnsEventListener();
        String requestCmd = fromServiceMsg.getServiceCmd();

        final WnsReportParams.Builder wnsReportBuilder = WnsReportParams.newBuilder();
        wnsReportBuilder.setCmd(requestCmd);
        wnsReportBuilder.setNetChannel(fromServiceMsg.getNetChannel());
        wnsReportBuilder.setCost(fromServiceMsg.getResponseTime());
        wnsReportBuilder.setRequestSize(fromServiceMsg.getRequestSize());
        wnsReportBuilder.setStartTime(fromServiceMsg.getRequestTimeStamp());
        wnsReportBuilder.setSeq(fromServiceMsg.getSeqNo());

        //解码
        IProtocolCoder coder = lookupCoder(fromServiceMsg.getServiceCmd());
        if (coder != null) {
            TafUniPacket tafUniPacket = new TafUniPacket();
            // The coder fills tafUniPacket while decoding, so the result code and description read
            // below are only meaningful after this call.
            T res = coder.decodeRespMsg(fromServiceMsg, tafUniPacket, responseClass);
            int tafResultCode = tafUniPacket.getTafResultCode();

            String errMsg = tafUniPacket.getTafResultDesc();
            // A non-zero TAF code is a business failure. The exception keeps the decoded object
            // for callers to inspect, and an empty description is replaced by a generic message.
            if (tafResultCode != 0) {
                //taf result err
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "business logic error";
                }
                GLog.d(TAG, "handlerNetworkResponse fail requestCmd=" + requestCmd + ",errMsg=" + errMsg);
                wnsReportBuilder.setResult(WnsReportParams.RESULT_LOGIC_FAILURE, tafResultCode, errMsg);
                subscriber.onError(new WnsBusinessException(tafResultCode, errMsg, requestCmd, res));
            } else {
                //taf result ok
                if (responseClass.isInstance(res)) {
                    fromServiceMsg.setData(res);
                    wnsReportBuilder.setResult(WnsReportParams.RESULT_SUCCESS, tafResultCode, "");
                    subscriber.onNext(fromServiceMsg);
                    subscriber.onCompleted();
                } else {
                    errMsg = "response package decode error";
                    GLog.d(TAG, "handlerNetworkResponse fail requestCmd=" + requestCmd + ",errMsg=" + errMsg);
                    wnsReportBuilder.setResult(WnsReportParams.RESULT_LOGIC_FAILURE, WnsException.ERR_RSPONSE_PACKAGE, errMsg);
                    subscriber.onError(new WnsException(WnsException.ERR_RSPONSE_PACKAGE, errMsg, requestCmd, res));
                }
            }
        } else {
            // Reached only for commands whose first dot is at index 0 or 1 or is missing, since
            // every other command gets at least the default coder.
            String errMsg = "not find coder may be cmd error";
            GLog.d(TAG, "handlerNetworkResponse fail requestCmd=" + requestCmd + ",errMsg=" + errMsg);
            wnsReportBuilder.setResult(WnsReportParams.RESULT_LOGIC_FAILURE, WnsException.ERR_RSPONSE_PACKAGE, errMsg);
            subscriber.onError(new WnsException(WnsException.ERR_RSPONSE_PACKAGE, errMsg, requestCmd, null));
        }
        //请求结束
        if (wnsEvent != null) {
            wnsEvent.onRequestEnd(wnsReportBuilder.builder());
        }
    }

    /**
     * 使用wns发送请求
     */
    public <T> Observable<FromServiceMsg<T>> sendRequestByWns(final ToServiceMsg requestMsg, final Class<T> responseClass, final boolean throwError) {
        final String requestCmd = requestMsg.getServiceCmd();
        final IAppData appData = WnsManager.getInstance().appDataListener;
        final IWnsEvent wnsEvent = WnsManager.getInstance().getWnsEventListener();
        Preconditions.checkNotNull(appData, "wns cmd is empty!");
        //获取当前系统时间（请求时间）毫秒
        final long startTimeStamp = System.currentTimeMillis();
        //获取开机至今经过的时间，毫秒
        final long startTime = SystemClock.elapsedRealtime();
        // Wall-clock time stamps the report and the reply, while the elapsedRealtime reading above
        // measures cost, so clock changes during the call do not skew it. This builder is created
        // once per Observable and reused by every subscription.
        final WnsReportParams.Builder wnsReportBuilder = WnsReportParams.newBuilder();
        wnsReportBuilder.setCmd(requestCmd);
        wnsReportBuilder.setStartTime(startTimeStamp);
        //request start
        if (wnsEvent != null) {
            wnsEvent.onRequestStart(requestMsg);
        }

        return Observable.create(new Observable.OnSubscribe<FromServiceMsg<T>>() {
            @Override
            public void call(final Subscriber<? super FromServiceMsg<T>> subscriber) {
                GLog.d(TAG, "sendRequestByWns cmd=" + requestCmd + ",throwError=" + throwError);
                final byte[] requestBuffer = getEncodedReqMsg(requestMsg);

                // Read after encoding, so the report carries the number just assigned.
                wnsReportBuilder.setSeq(requestMsg.getSeqNo());
                if (requestBuffer != null) {
                    wnsReportBuilder.setRequestSize(requestBuffer.length);
                    // getWnsCmd maps the app command to the WNS command name. The request uses the
                    // message's timeout, and the callback below finishes the subscriber.
                    wnsReportBuilder.setNetChannel("wns");

                    //send request
                    wns.sendRequest(appData.getWnsCmd(requestCmd), requestMsg.getTimeout(), requestBuffer, new IWnsCallback.WnsTransferCallback() {
                        @Override
                        public void onTransferFinished(IWnsResult.IWnsTransferResult result) {
                            // Cost runs from when the Observable was built, not from subscription.
                            // For example, built at 10000 ms and answered at 10350 ms gives 350.
                            long cost = SystemClock.elapsedRealtime() - startTime;
                            int mainErrCode = result.getWnsCode();
                            // Only a zero WNS code counts as delivered. The reply buffer is then
                            // decoded by handlerNetworkResponse, which sends the end report
                            // itself.
                            if (mainErrCode == 0) {
                                //main error code is 0
                                FromServiceMsg fromServiceMsg = FromServiceMsg.newBuilder().setNetChannel("wns")
                                        .setCmd(requestCmd).setRequestBuffer(result.getBusiBuffer()).setSeqNo(requestMsg.getSeqNo())
                                        .setResponseTime(cost).setRequestTimeStamp(startTimeStamp)
                                        .setRequestSize(requestBuffer.length).setExtraIntent(requestMsg.getReqExtraIntent()).build();
                                handlerNetworkResponse(fromServiceMsg, subscriber, responseClass);
                            } else {
                                //main error code is not 0
                                GLog.d(TAG, "sendRequestByWns fail requestCmd=" + requestCmd + ",errorCode=" + mainErrCode);
                                String errMsg = "wns error";
                                wnsReportBuilder.setCost(cost);
                                // A missing reply buffer counts as size 0.
                                wnsReportBuilder.setResponseSize(result.getBusiBuffer() == null ? 0L : result.getBusiBuffer().length);
                                wnsReportBuilder.setResult(WnsReportParams.RESULT_FAIL, mainErrCode, errMsg);
                                if (wnsEvent != null) {
                                    wnsEvent.onRequestEnd(wnsReportBuilder.builder());
                                }

                                // With throwError false the failure completes the stream without a
                                // value, so a concat fallback can run.
                                if (throwError) {
                                    subscriber.onError(new WnsException(mainErrCode, errMsg, requestCmd, null));
                                } else {
                                    subscriber.onCompleted();
                                }
                            }
                        }
                    });
                } else {
                    String errMsg = "encode request msg resultCode is empty";
                    GLog.d(TAG, "sendRequestByWns fail requestCmd=" + requestCmd + ",errMsg=" + errMsg);
                    wnsReportBuilder.setResult(WnsReportParams.RESULT_LOGIC_FAILURE, WnsException.ERR_CODE_ENCODE_REQUEST_NULL, errMsg);
                    //request end
                    if (wnsEvent != null) {
                        wnsEvent.onRequestEnd(wnsReportBuilder.builder());
                    }
                    // Unlike the HTTPS path, an encoding failure here also follows throwError.
                    if (throwError) {
                        subscriber.onError(new WnsException(WnsException.ERR_CODE_ENCODE_REQUEST_NULL, errMsg, requestCmd, null));
                    } else {
                        subscriber.onCompleted();
                    }
                }
            }
        });
    }

    public Observable<HttpResponseMsg> sendHttpRequest(final HttpRequestMsg httpRequestMsg) {
        return Observable.create(new Observable.OnSubscribe<HttpResponseMsg>() {
            @Override
            public void call(final Subscriber<? super HttpResponseMsg> subscriber) {
                try {
                    // Only the exact, case-sensitive string "POST" selects 1. Anything else,
                    // including null, sends GET as 0.
                    int method = 0;//GET
                    if (TextUtils.equals(httpRequestMsg.method, "POST")) {
                        method = 1;//POST
                    }
                    WnsAsyncHttpRequest wnsAsyncHttpRequest = wns.createWnsAsyncHttpRequest(method, httpRequestMsg.url);
                    wnsAsyncHttpRequest.setTimeout(httpRequestMsg.timeout);
                    // requestPropertys must be non-null; if it is null, the NullPointerException
                    // is caught below and reported as code 1000.
                    if (!httpRequestMsg.requestPropertys.isEmpty()) {
                        for (Map.Entry<String, String> entry : httpRequestMsg.requestPropertys.entrySet()) {
                            wnsAsyncHttpRequest.addRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    wnsAsyncHttpRequest.execute(new WnsAsyncHttpRequest.Listener() {
                        @Override
                        public void onResponse(WnsAsyncHttpResponse wnsAsyncHttpResponse) {
                            HttpResponseMsg httpResponseMsg = new HttpResponseMsg();
                            httpResponseMsg.httpCode = wnsAsyncHttpResponse.getHttpResponseCode();
                            httpResponseMsg.wnsCode = wnsAsyncHttpResponse.getWnsCode();
                            httpResponseMsg.wnsSubCode = wnsAsyncHttpResponse.getWnsSubCode();
                            httpResponseMsg.wnsMsg = wnsAsyncHttpResponse.getWnsMessage();
                            httpResponseMsg.contentLen = wnsAsyncHttpResponse.getContentLength();
                            httpResponseMsg.headerFields = wnsAsyncHttpResponse.getHeaderFields();
                            // Content is read only for status 200. Any other status becomes a 1002
                            // error carrying the response fields as text.
                            if (wnsAsyncHttpResponse.getHttpResponseCode() == 200) {
                                try {
                                    //content will get only when httpcode = 200
                                    if (wnsAsyncHttpResponse.getContent() != null) {
                                        // contentCharset names the charset, and an unknown name
                                        // throws and yields code 1003. A null content leaves the
                                        // field unset, but the response is still emitted.
                                        httpResponseMsg.content = new String(wnsAsyncHttpResponse.getContent(), httpRequestMsg.contentCharset);
                                    }
                                    subscriber.onNext(httpResponseMsg);
                                    subscriber.onCompleted();
                                } catch (UnsupportedEncodingException e) {
                                    //charset not exist
                                    subscriber.onError(new WnsHttpException(1003, httpResponseMsg.toString(), httpRequestMsg.url));
                                    e.printStackTrace();
                                }
                            } else {
                                subscriber.onError(new WnsHttpException(1002, httpResponseMsg.toString(), httpRequestMsg.url));
                            }
                        }
                    });
                } catch (IOException e) {
                    // Covers failures while creating or starting the request: IOException maps to
                    // 1001 and any other exception to 1000. Errors raised later inside the
                    // listener are outside this try.
                    subscriber.onError(new WnsHttpException(1001, e.getMessage(), httpRequestMsg.url));
                    e.printStackTrace();
                } catch (Exception e) {
                    subscriber.onError(new WnsHttpException(1000, e.getMessage(), httpRequestMsg.url));
                    e.printStackTrace();
                }
            }
        });
    }

}
