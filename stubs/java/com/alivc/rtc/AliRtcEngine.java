// Stand-in for AliRtc (not served by any registry here): only the members this app calls.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in: no media service or renderer is rebuilt. It keeps what it is told (views,
 * channel, camera) and reports the results of join and leave to the event listener on the main
 * thread.
 */
public class AliRtcEngine {

    private static final String TAG = "AliRtcEngine";
    /** Result code for a join without usable auth info. */
    private static final int ERR_JOIN_BAD_AUTH = 0x0102;

    private static AliRtcEngine instance;
    private static int h5CompatibleMode;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private AliVideoCanvas localCanvas;
    private final Map<String, AliVideoCanvas> remoteCanvases = new HashMap<>();
    private boolean previewing;
    private boolean frontCamera = true;
    private String channelUser;

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public static void setH5CompatibleMode(int mode) {
        h5CompatibleMode = mode;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        engineNotify = notify;
    }

    public int setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
        return 0;
    }

    public int setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        remoteCanvases.put(uid + "/" + track, canvas);
        return 0;
    }

    public int startPreview() {
        if (localCanvas == null) {
            return -1;
        }
        previewing = true;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /** Joins when the auth info carries an app id, user and token; the result goes to onJoinChatResult. */
    public void joinChannel(AliRtcAuthInfo authInfo, String userName) {
        final boolean ok = authInfo != null && !TextUtils.isEmpty(authInfo.getAppid())
                && !TextUtils.isEmpty(authInfo.getUserId()) && !TextUtils.isEmpty(authInfo.getToken());
        if (ok) {
            channelUser = userName;
        }
        Log.i(TAG, "join " + userName + (ok ? " ok" : " refused") + ", h5 mode " + h5CompatibleMode
                + ", preview " + previewing + ", front camera " + frontCamera);
        mainHandler.post(() -> {
            if (eventListener != null) {
                eventListener.onJoinChatResult(ok ? 0 : ERR_JOIN_BAD_AUTH);
            }
        });
    }

    public void leaveChannel(long timeoutMs) {
        if (channelUser == null) {
            return;
        }
        channelUser = null;
        remoteCanvases.clear();
        mainHandler.post(() -> {
            if (eventListener != null) {
                eventListener.onLeaveChatResult(0);
            }
        });
    }

    public void destroy() {
        previewing = false;
        localCanvas = null;
        remoteCanvases.clear();
        eventListener = null;
        engineNotify = null;
        synchronized (AliRtcEngine.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode;
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth
    }

    // The app names no values of these two; the stand-in reports none.
    public enum AliRtcAudioTrack {
    }

    public enum AliRtcNetworkQuality {
    }
}
