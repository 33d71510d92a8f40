/*
 * Keeps one process-wide registry of command dispatchers and message dispatchers in copy-on-write
 * lists, so registration can change while another thread walks the lists.
 */
package com.tencent.qgame.component.wns.push;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送命令与推送消息的分发者登记表
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final CopyOnWriteArrayList<IPushDispatcher<PushCommand>> mCommandDispatchers = new CopyOnWriteArrayList<IPushDispatcher<PushCommand>>();
    private final CopyOnWriteArrayList<IPushDispatcher<PushMsg>> mMessageDispatchers = new CopyOnWriteArrayList<IPushDispatcher<PushMsg>>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void addCommandDispatcher(IPushDispatcher<PushCommand> dispatcher) {
        // addIfAbsent keeps a dispatcher from being listed twice, and removing one that was never
        // added does nothing.
        mCommandDispatchers.addIfAbsent(dispatcher);
    }

    public void removeCommandDispatcher(IPushDispatcher<PushCommand> dispatcher) {
        mCommandDispatchers.remove(dispatcher);
    }

    public void addMessageDispatcher(IPushDispatcher<PushMsg> dispatcher) {
        mMessageDispatchers.addIfAbsent(dispatcher);
    }

    public void removeMessageDispatcher(IPushDispatcher<PushMsg> dispatcher) {
        mMessageDispatchers.remove(dispatcher);
    }
}
