package com.tencent.rtmp.net;

/**
 * Runs on the main looper after a failed fetch: clears the fetching flag so a later fetch can run.
 */
final class FetchFailedTask implements Runnable {
    private final ServerConfig config;

    FetchFailedTask(ServerConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        ServerConfig.clearFetching();
    }
}
