package com.tencent.rtmp.net;

/**
 * Downloads the device config off the main thread.
 */
class ConfigFetchThread extends Thread {
    private final ServerConfig config;

    ConfigFetchThread(ServerConfig config) {
        super("ConfigFetchThread");
        this.config = config;
    }

    @Override
    public void run() {
        ServerConfig.fetchFromServer(config);
    }
}
