/*
 * Translates between service messages and JCE packets. Encoding splits a "module.method" command
 * into servant and function names and stores the request body under "req_data". Decoding reads the
 * response buffer as UTF-8 and passes any "svr_time" value to WnsManager and its event listener.
 * It then returns the "rsp_data" entry as an instance of the requested class, or null if any step
 * throws.
 */
package com.tencent.qgame.component.wns.jce;

import android.text.TextUtils;

import com.qq.jce.wup.TafUniPacket;
import com.qq.jce.wup.UniPacket;
import com.tencent.qgame.component.utils.GLog;
import com.tencent.qgame.component.utils.Preconditions;
import com.tencent.qgame.component.wns.FromServiceMsg;
import com.tencent.qgame.component.wns.ToServiceMsg;
import com.tencent.qgame.component.wns.WnsManager;

public class DefaultProtocolCoder implements IProtocolCoder {

    public static final String TAG = "DefaultProtocolCoder";

    /**
     * getCmdHeaderPrefix returns this static array itself, not a copy.
     */
    private static String[] cmdPrefix = new String[]{
            "*"
    };

    @Override
    public boolean encodeReqMsg(ToServiceMsg req, UniPacket client) {
        String requestCmd = req.getServiceCmd();
        Preconditions.checkArgument(!TextUtils.isEmpty(requestCmd), "request packet pushCmd is null");
        // Splits on a literal dot: "live.getInfo" gives two parts. "a.b.c" or "a" gives another
        // count and returns false before the packet is touched.
        String[] cmdList = requestCmd.split("\\.");
        if (cmdList.length != 2) {
            return false;
        }
        String moduleName = cmdList[0];
        String methodName = cmdList[1];

        client.setServantName(moduleName);
        client.setFuncName(methodName);
        Object requestPacket = req.getRequestPacket();
        if (requestPacket != null) {
            client.put("req_data", requestPacket);
        } else {
            GLog.d(TAG, "request packet is null,pushCmd=" + requestCmd);
        }
        return true;
    }

    @Override
    public Object decodeRespMsg(FromServiceMsg msg, TafUniPacket client, Class responseCls) {
        Object object = null;
        try {
            client.setEncodeName("utf-8");
            client.decode(msg.getResponseBuffer());
            Object svrTimeObj = client.get("svr_time");
            // Only a Long is forwarded; any other type is skipped without error.
            if (svrTimeObj != null && Long.class.isInstance(svrTimeObj)) {
                long svrTime = (Long) svrTimeObj;
                WnsManager.getInstance().decodeRespMsgTime(svrTime);

                if (WnsManager.getInstance().wnsEventListener != null) {
                    WnsManager.getInstance().wnsEventListener.onDecodeResponse(svrTime);
                }
            }
            // newInstance needs an accessible no-argument constructor on responseCls. When it
            // fails, the catch below turns that into a null result.
            object = client.getByClass("rsp_data", responseCls.newInstance());
        } catch (Exception e) {
            GLog.d(TAG, "decodeRespMsg exception and msg=" + e.getMessage());
        }
        return object;
    }

    @Override
    public String[] getCmdHeaderPrefix() {
        return cmdPrefix;
    }
}
