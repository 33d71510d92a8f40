/*
 * Singleton IAppData that holds the current account and builds the session bytes and command names
 * the network layer asks for. The three account fields are volatile, so values set on one thread
 * are visible on others.
 */
package com.tencent.qgame.live.wns;

import com.qq.taf.jce.JceStruct;
import com.tencent.qgame.component.wns.listener.IAppData;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;

import java.nio.charset.Charset;

/**
 * 直播SDK交给网络层的数据：当前账号做会话数据（"登录类型|openid|票据"），上报命令走上报命令字，其余走请求命令字
 */
public class LiveAppData implements IAppData {
    private static final LiveAppData INSTANCE = new LiveAppData();
    private volatile String openId = "";
    private volatile String accessToken = "";
    private volatile int loginType;

    public static LiveAppData getInstance() {
        return INSTANCE;
    }

    public void setAccount(String openId, String accessToken, int loginType) {
        // Nulls become empty strings, so getUidSession can test openId.length() without a null
        // check.
        this.openId = openId == null ? "" : openId;
        this.accessToken = accessToken == null ? "" : accessToken;
        this.loginType = loginType;
    }

    @Override
    public byte[] getUidSession() {
        // With no openId there is no session and the method returns null. Otherwise loginType 1,
        // openId "abc" and token "t" give the UTF-8 bytes of "1|abc|t".
        if (openId.length() == 0) {
            return null;
        }
        return (loginType + "|" + openId + "|" + accessToken).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public JceStruct getAppInfo(String cmd) {
        return null;
    }

    @Override
    public String getWnsCmd(String cmd) {
        // Only the report command maps to the SDK's report command name. Every other cmd, null
        // included, maps to the general wns command.
        return GetLiveRepositoryImpl.CMD_REPORT.equals(cmd) ? LiveSdkManager.getInstance().getReportCmd() : LiveSdkManager.getInstance().getWnsCmd();
    }
}
