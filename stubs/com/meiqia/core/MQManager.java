// Stand-in for the Meiqia SDK's MQManager: keeps the client info the app sends; there is no chat service behind it.
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnClientInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class MQManager {

    private static MQManager instance;
    private final Map<String, String> clientInfo = new HashMap<>();

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void updateClientInfo(Map<String, String> info, final OnClientInfoCallback callback) {
        clientInfo.putAll(info);
        // Always reports onSuccess on the main thread and never calls onFailure, unlike the SDK,
        // whose update can fail.
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
