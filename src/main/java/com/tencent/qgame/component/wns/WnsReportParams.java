/*
 * Immutable report of one network request: its channel, command, outcome, error text, request and
 * response sizes, cost, start time and sequence number. Values are collected on the nested Builder
 * through chained setters and copied into a new instance by builder(). Fields that are never set
 * keep the Builder's defaults: the wns channel, empty strings and zeros.
 */
package com.tencent.qgame.component.wns;

public class WnsReportParams {
    /**
     * The Builder's default result is 0, which equals RESULT_SUCCESS, so a report built without
     * any setResult call reads as a success.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_LOGIC_FAILURE = 2;
    private String netChannel = WnsManager.NETWORK_CHANNEL_WNS;
    private String cmd = "";
    private int result = 0;
    private String errMsg = "";
    private int resultCode = 0;
    private long requestSize = 0;
    private long responseSize = 0;
    private long cost = 0;
    private long startTime = 0;
    private int seqNum = 0;

    /**
     * Copies every Builder field, and there are no setters, so values are fixed once built. The
     * Builder can be changed and built again without affecting earlier instances.
     */
    private WnsReportParams(Builder builder) {
        netChannel = builder.netChannel;
        cmd = builder.cmd;
        result = builder.result;
        errMsg = builder.errMsg;
        resultCode = builder.resultCode;
        requestSize = builder.requestSize;
        responseSize = builder.responseSize;
        cost = builder.cost;
        startTime = builder.startTime;
        seqNum = builder.seqNum;
    }

    public String getNetChannel() {
        return netChannel;
    }

    public String getCmd() {
        return cmd;
    }

    public int getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getRequestSize() {
        return requestSize;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public long getCost() {
        return cost;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Example output:
        // "cmd=a.b,result=1,resultCode=500,reqSize=120,rspSize=0,cost=35,errMsg=timeout". The
        // channel, start time and sequence number are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("cmd=").append(cmd);
        sb.append(",result=").append(result);
        sb.append(",resultCode=").append(resultCode);
        sb.append(",reqSize=").append(requestSize);
        sb.append(",rspSize=").append(responseSize);
        sb.append(",cost=").append(cost);
        sb.append(",errMsg=").append(errMsg);
        return sb.toString();
    }

    /**
     * Each setter returns the same Builder for chaining. When a field is set twice, the later call
     * wins.
     */
    public static class Builder {
        private String netChannel = WnsManager.NETWORK_CHANNEL_WNS;
        private String cmd = "";
        private int result = 0;
        private int resultCode = 0;
        private String errMsg = "";
        private long requestSize = 0;
        private long responseSize = 0;
        private long cost = 0;
        private long startTime = 0;
        private int seqNum = 0;

        public Builder setNetChannel(String netChannel) {
            this.netChannel = netChannel;
            return this;
        }

        public Builder setCmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setResult(int result) {
            this.result = result;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        /**
         * Sets only resultCode and leaves result and errMsg as they were.
         */
        public Builder setResuleCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * Sets all three together. Calling setResult(RESULT_FAIL, 500, "x") and then
         * setResult(RESULT_SUCCESS) still leaves resultCode at 500 and errMsg at "x".
         */
        public Builder setResult(int result, int resultCode, String errMsg) {
            this.result = result;
            this.resultCode = resultCode;
            this.errMsg = errMsg;
            return this;
        }

        public Builder setRequestSize(long requestSize) {
            this.requestSize = requestSize;
            return this;
        }

        public Builder setResponseSize(long responseSize) {
            this.responseSize = responseSize;
            return this;
        }

        public Builder setCost(long cost) {
            this.cost = cost;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setSeq(int seq) {
            this.seqNum = seq;
            return this;
        }

        /**
         * Each call returns a new instance built from the Builder's current values.
         */
        public WnsReportParams builder() {
            return new WnsReportParams(this);
        }
    }
}
