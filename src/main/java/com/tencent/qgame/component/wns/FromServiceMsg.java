/*
 * Carries one reply back to callers: the command, raw reply bytes, channel name, request timing
 * and sizes, sequence number and the caller's extra Intent, plus a typed data slot. WnsClient
 * builds it through Builder once a WNS or HTTPS reply arrives. handlerNetworkResponse then decodes
 * the bytes and stores the result with setData before handing the message to the subscriber. Every
 * field except data is set from the Builder, so data is the one value filled in after
 * construction.
 */
package com.tencent.qgame.component.wns;

import android.content.Intent;

/**
 * 接收到的请求回包
 */
public class FromServiceMsg<T> {

    private final String cmd;
    private final byte[] responseBuffer;
    private String netChannel;
    private final Intent reqExtraIntent;
    /**
     * Milliseconds as measured by the sending path: Volley's network time for HTTPS, or an
     * elapsedRealtime difference for WNS.
     */
    private final long cost;//请求耗时
    private long requestTimeStamp;//请求时间点，毫秒
    private long requestSize;//请求包的长度
    private int seqNo;//seq
    /**
     * Stays null until setData is called, because the Builder has no field for it.
     */
    private T data;

    private FromServiceMsg(Builder builder) {
        this.cmd = builder.cmd;
        this.responseBuffer = builder.responseBuffer;
        this.reqExtraIntent = builder.reqExtraIntent;
        this.seqNo = builder.seqNo;
        this.cost = builder.cost;
        this.requestTimeStamp = builder.requestTimeStamp;
        this.requestSize = builder.requestSize;
        this.netChannel = builder.netChannel;
    }

    public String getServiceCmd() {
        return cmd;
    }

    /**
     * 返回wns层解密后的buffer，如果是http（https）请求则返回的是http回包的buffer
     *
     * @return 返回wns层解密后的buffer，如果是http（https）请求则返回的是http回包的buffer
     */
    public byte[] getResponseBuffer() {
        return responseBuffer;
    }

    public String getNetChannel() {
        return netChannel;
    }

    public long getResponseTime() {
        return cost;
    }

    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public long getRequestSize() {
        return requestSize;
    }

    /**
     * Reads the length of the stored buffer, so it needs the Builder to have been given a non-null
     * buffer.
     */
    public long getResponseSize() {
        return responseBuffer.length;
    }

    public Intent getReqExtraIntent() {
        return reqExtraIntent;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String cmd;
        private byte[] responseBuffer;
        /**
         * Defaults to "wns". The HTTPS path sets "https" instead, and handlerNetworkResponse
         * copies the value into its report.
         */
        private String netChannel = "wns";//网络通道
        private Intent reqExtraIntent;//请求包中的额外数据
        private int seqNo;
        private long cost;
        private long requestTimeStamp;//请求时间点，毫秒
        private long requestSize;//请求包的长度

        private Builder() {
        }

        public Builder setCmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        /**
         * Fills the buffer that getResponseBuffer returns. Both send paths in WnsClient pass the
         * received reply bytes here.
         */
        public Builder setRequestBuffer(byte[] responseBuffer) {
            this.responseBuffer = responseBuffer;
            return this;
        }

        public Builder setExtraIntent(Intent reqExtraIntent) {
            this.reqExtraIntent = reqExtraIntent;
            return this;
        }

        public Builder setSeqNo(int seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public Builder setResponseTime(long cost) {
            this.cost = cost;
            return this;
        }

        public Builder setRequestTimeStamp(long timeStamp) {
            requestTimeStamp = timeStamp;
            return this;
        }

        public Builder setNetChannel(String netChannel) {
            this.netChannel = netChannel;
            return this;
        }

        public Builder setRequestSize(long requestSize) {
            this.requestSize = requestSize;
            return this;
        }


        public FromServiceMsg build() {
            return new FromServiceMsg(this);
        }
    }
}
