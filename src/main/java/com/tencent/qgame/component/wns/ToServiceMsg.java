/*
 * Describes one outgoing request: command, timeout, an extra Intent that is copied into the reply,
 * a backup flag, a sequence number and a typed request packet. The Builder fixes the command,
 * timeout, Intent and flag. The sequence number and packet stay mutable: getEncodedReqMsg in
 * WnsClient overwrites seqNo with a fresh counter value each time it encodes the message, and the
 * packet is set after building.
 */
package com.tencent.qgame.component.wns;

import android.content.Intent;

/**
 * 客户端wns/https/http请求
 */
public class ToServiceMsg<T> {
    private final String cmd;
    private final int timeout;
    private final Intent reqExtraIntent;
    private final boolean cgiBackup;
    /**
     * Rewritten by WnsClient on every encoding. A message sent twice, as in the fallback channels,
     * therefore ends up holding the later number.
     */
    private int seqNo;
    private T requestPacket;

    public boolean getCgiBackup() {
        return cgiBackup;
    }

    private ToServiceMsg(Builder builder) {
        this.cmd = builder.cmd;
        this.timeout = builder.timeout;
        this.reqExtraIntent = builder.reqExtraIntent;
        this.cgiBackup = builder.cgiBackup;
        this.seqNo = builder.seqNo;
    }

    public String getServiceCmd() {
        return cmd;
    }

    public int getTimeout() {
        return timeout;
    }

    public T getRequestPacket() {
        return requestPacket;
    }

    public Intent getReqExtraIntent() {
        return reqExtraIntent;
    }

    public void setRequestPacket(T rspPacket) {
        this.requestPacket = rspPacket;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Read from WnsManager when newBuilder is called, so the default is the setting current at
         * that moment; setTimeout replaces it.
         */
        private int timeout = WnsManager.getInstance().getWnsTimeOut();
        private String cmd;
        private Intent reqExtraIntent;
        private boolean cgiBackup;
        private int seqNo;

        private Builder() {
        }

        public Builder setCgiBackup(boolean cgiBackup) {
            this.cgiBackup = cgiBackup;
            return this;
        }

        public Builder setCmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setSeqNo(int seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setExtraIntent(Intent reqExtraIntent) {
            this.reqExtraIntent = reqExtraIntent;
            return this;
        }

        public ToServiceMsg build() {
            return new ToServiceMsg(this);
        }
    }
}
