/*
 * Keeps one process-wide list of client Messengers and sends each push packet to every listed
 * client as a MSG_PUSH message, dropping any client whose send fails. Registering and
 * unregistering are package-private and are reached through WebProcessService.
 */
package com.tencent.component.webview.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务进程向已注册的客户端推送事件：包是一个Bundle，带推送名和参数
 */
public class IPCServerManager {
    public static final String KEY_PUSH_NAME = "pushName";
    public static final String KEY_PARAMS = "params";

    private static final IPCServerManager INSTANCE = new IPCServerManager();
    private final CopyOnWriteArrayList<Messenger> mClients = new CopyOnWriteArrayList<Messenger>();

    public static IPCServerManager getInstance() {
        return INSTANCE;
    }

    void register(Messenger client) {
        // Messengers are equal when they point to the same Handler, so registering a client twice
        // keeps one entry.
        if (!mClients.contains(client)) {
            mClients.add(client);
        }
    }

    boolean unregister(Messenger client) {
        return mClients.remove(client);
    }

    boolean hasClients() {
        return !mClients.isEmpty();
    }

    public Bundle buildIPCPushPacket(String pushName, Bundle params) {
        Bundle packet = new Bundle();
        packet.putString(KEY_PUSH_NAME, pushName);
        packet.putBundle(KEY_PARAMS, params);
        return packet;
    }

    public void onPushEvent(Bundle packet) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing a failed client inside the
        // loop is allowed and the remaining clients still get the packet; every message carries
        // the same packet Bundle.
        for (Messenger client : mClients) {
            Message msg = Message.obtain(null, WebProcessService.MSG_PUSH);
            msg.setData(packet);
            try {
                client.send(msg);
            } catch (RemoteException e) {
                mClients.remove(client);
            }
        }
    }
}
