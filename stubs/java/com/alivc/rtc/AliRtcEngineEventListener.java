// Stand-in for AliRtc (not served by any registry here): only the members this app calls.
package com.alivc.rtc;

/** Results of the local user's own calls, on the main thread. */
public interface AliRtcEngineEventListener {
    void onJoinChatResult(int result);

    void onLeaveChatResult(int result);

    void onPublishResult(int result, String track);

    void onUnpublishResult(int result);

    void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack);

    void onUnsubscribeResult(int result, String uid);

    void onNetworkQualityChanged(AliRtcEngine.AliRtcNetworkQuality quality);

    void onOccurWarning(int warn);

    void onOccurError(int error);
}
