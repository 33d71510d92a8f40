/*
 * The Messenger returned by onBind takes register, unregister and request messages on the main
 * looper and passes requests to handleClientMessage. The client list lives in IPCServerManager,
 * and a subclass supplies the four hooks.
 */
package com.tencent.component.webview.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * 在单独进程里为客户端服务：客户端通过Messenger注册（replyTo是它的Messenger）、发请求
 * （请求名和参数），推送经IPCServerManager发回客户端。客户端死去或没注销就断开时回调onClientDied。
 */
public abstract class WebProcessService extends Service {
    public static final int MSG_REGISTER = 1;
    public static final int MSG_UNREGISTER = 2;
    public static final int MSG_REQUEST = 3;
    public static final int MSG_PUSH = 4;
    public static final String KEY_REQUEST_NAME = "requestName";
    public static final String KEY_PARAMS = "params";

    /**
     * Unknown codes return false so Handler falls back to its own handleMessage.
     */
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER:
                    register(msg.replyTo);
                    break;
                case MSG_UNREGISTER:
                    // onUnRegisterService runs only when the Messenger was really in the list, so
                    // an unknown or repeated unregister does nothing.
                    if (msg.replyTo != null && IPCServerManager.getInstance().unregister(msg.replyTo)) {
                        onUnRegisterService();
                    }
                    break;
                case MSG_REQUEST:
                    // getData never returns null, so a request with no data reaches
                    // handleClientMessage with a null name and null params.
                    Bundle data = msg.getData();
                    handleClientMessage(data.getString(KEY_REQUEST_NAME), data.getBundle(KEY_PARAMS));
                    break;
                default:
                    return false;
            }
            return true;
        }
    }));

    /**
     * A repeated register of the same Messenger adds no second entry, but it still links another
     * death recipient and calls onRegisterService again.
     */
    private void register(final Messenger client) {
        if (client == null) {
            return;
        }
        IPCServerManager.getInstance().register(client);
        try {
            client.getBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    IPCServerManager.getInstance().unregister(client);
                    // binderDied runs on a binder thread, so the removal happens there while
                    // onClientDied is posted to the main looper like the other hooks.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onClientDied();
                        }
                    });
                }
            }, 0);
        } catch (RemoteException e) {
            // linkToDeath throws when the client's process has already died; the client is then
            // removed and reported dead, and onRegisterService is skipped.
            IPCServerManager.getInstance().unregister(client);
            onClientDied();
            return;
        }
        onRegisterService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // the last client went away without unregistering: it is gone
        if (IPCServerManager.getInstance().hasClients()) {
            onClientDied();
        }
        // Returning false asks the system not to call onRebind for later binds.
        return false;
    }

    public abstract void onRegisterService();

    public abstract void onUnRegisterService();

    public abstract void handleClientMessage(String requestName, Bundle params);

    public abstract void onClientDied();
}
