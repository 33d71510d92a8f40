package com.tencent.qgame.live.wns;

import com.tencent.qgame.component.wns.push.IPushDispatcher;
import com.tencent.qgame.component.wns.push.PushMsg;

/**
 * 直播SDK登记的wns推送消息分发者
 */
public class WnsPushMessageDispatcher implements IPushDispatcher<PushMsg> {
}
