/*
 * Builds the pf string from the newest local login platform, the channel from config and the
 * registration channel, and returns the pf key of that login. getRegChannelId stores the channel
 * in the msdk_pf preferences on first use, so a later change of CHANNEL alters the channel part
 * but not the registration part.
 */
package com.tencent.msdk.pf;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.tools.T;

/**
 * 渠道号与支付用的pf：渠道号来自msdkconfig.ini的CHANNEL（默认"0"），注册渠道号是第一次查询时的渠道号，之后保持不变
 */
public class WGPfManager {
    private static WGPfManager instance;
    private String mPlatformId = "";

    public static synchronized WGPfManager getInstance() {
        if (instance == null) {
            instance = new WGPfManager();
        }
        return instance;
    }

    private Context context() {
        return WeGame.getInstance().getContext();
    }

    public void setPlatformId(String platformId) {
        mPlatformId = platformId == null ? "" : platformId;
    }

    public String getChannelId() {
        String channel = ConfigManager.readValueByKey(context(), "CHANNEL");
        return T.ckIsEmpty(channel) ? "0" : channel;
    }

    public String getRegChannelId() {
        Context ctx = context();
        // Without a context nothing is stored, and the current channel is returned.
        if (ctx == null) {
            return getChannelId();
        }
        SharedPreferences sp = ctx.getSharedPreferences("msdk_pf", Context.MODE_PRIVATE);
        String reg = sp.getString("reg_channel", null);
        if (reg == null) {
            reg = getChannelId();
            sp.edit().putString("reg_channel", reg).commit();
        }
        return reg;
    }

    /**
     * pf：平台-渠道号-android-注册渠道号-游戏自定义信息
     */
    public String getPf(String gameCustomInfo) {
        LoginRet ret = new LoginRet();
        LoginUtils.getLocalLoginRet(ret);
        // Platform 0, meaning no local login, and any other platform give desktop_m.
        String platform = ret.platform == WeGame.QQPLATID ? "desktop_m_qq" : ret.platform == WeGame.WXPLATID ? "desktop_m_wx" : "desktop_m";
        // For a QQ login with CHANNEL 10, registration channel 3 and info abc, the result is
        // desktop_m_qq-10-android-3-abc; empty info drops the last dash and part.
        return platform + "-" + getChannelId() + "-android-" + getRegChannelId() + (T.ckIsEmpty(gameCustomInfo) ? "" : "-" + gameCustomInfo);
    }

    public String getPfKey() {
        LoginRet ret = new LoginRet();
        LoginUtils.getLocalLoginRet(ret);
        return ret.pf_key;
    }
}
