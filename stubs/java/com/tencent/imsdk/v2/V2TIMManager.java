// Stand-in for Tencent IM's V2TIMManager (native only): an in-process hub carrying C2C text messages between clients logged in under one SDKAppID.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each getInstance() is one client connection to the hub, so both sides of a room can live in one
 * process. Callbacks and received messages arrive on the main thread, as with the real SDK. A message
 * to a user who is not logged in is kept and delivered at that user's login; a second login with the
 * same user id kicks the first client offline.
 */
public class V2TIMManager {
    private static final Map<String, V2TIMManager> online = new HashMap<>();
    private static final Map<String, List<V2TIMMessage>> offline = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private V2TIMSDKListener sdkListener;
    private int sdkAppID;
    private boolean initialized;
    private String userID;

    /**
     * Each call makes a new client here, whereas the SDK returns one shared singleton.
     */
    public static V2TIMManager getInstance() {
        return new V2TIMManager();
    }

    private String key(String user) {
        return sdkAppID + "/" + user;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (sdkAppID <= 0) return false;
        this.sdkAppID = sdkAppID;
        this.sdkListener = listener;
        this.initialized = true;
        // Connection success is posted at once here without contacting any server, unlike the SDK.
        main.post(() -> {
            if (listener != null && initialized) {
                listener.onConnecting();
                listener.onConnectSuccess();
            }
        });
        return true;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        main.post(() -> {
            if (!initialized) {
                callback.onError(6013, "sdk not init");
                return;
            }
            // The userSig is only checked for being non-empty here; the SDK has it verified for
            // the SDKAppID and fails login otherwise.
            if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
                callback.onError(6017, "invalid parameters");
                return;
            }
            V2TIMManager previous;
            List<V2TIMMessage> pending;
            synchronized (V2TIMManager.class) {
                if (this.userID != null) online.remove(key(this.userID), this);
                previous = online.put(key(userID), this);
                pending = offline.remove(key(userID));
            }
            this.userID = userID;
            if (previous != null && previous != this) previous.kickedOffline();
            callback.onSuccess();
            if (pending != null) for (V2TIMMessage message : pending) receive(message);
        });
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMSendCallback<V2TIMMessage> callback) {
        String msgID = UUID.randomUUID().toString();
        main.post(() -> {
            if (!initialized || this.userID == null) {
                callback.onError(6014, "not logged in");
                return;
            }
            if (userID == null || userID.isEmpty()) {
                callback.onError(6017, "invalid receiver");
                return;
            }
            V2TIMMessage message = new V2TIMMessage(msgID, this.userID, userID, text);
            V2TIMManager receiver;
            // Delivery goes only to clients in this process under the same SDKAppID, with no
            // network involved, unlike the SDK.
            synchronized (V2TIMManager.class) {
                receiver = online.get(key(userID));
                if (receiver == null) offline.computeIfAbsent(key(userID), k -> new ArrayList<>()).add(message);
            }
            callback.onSuccess(message);
            if (receiver != null) receiver.receive(message);
        });
        return msgID;
    }

    public void unInitSDK() {
        synchronized (V2TIMManager.class) {
            if (userID != null) online.remove(key(userID), this);
        }
        userID = null;
        initialized = false;
        msgListeners.clear();
    }

    private void receive(V2TIMMessage message) {
        V2TIMUserInfo sender = new V2TIMUserInfo(message.getSender());
        for (V2TIMSimpleMsgListener listener : msgListeners) {
            listener.onRecvC2CTextMessage(message.getMsgID(), sender, message.getText());
        }
    }

    private void kickedOffline() {
        userID = null;
        if (sdkListener != null) sdkListener.onKickedOffline();
    }
}
