// Stand-in for KeepLive's KeepLiveService: told when the keep-alive service works and when it ends.
package com.fanjun.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
