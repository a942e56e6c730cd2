// Stand-in for AliRtc (not served by any registry here): only the members this app calls.
package com.alivc.rtc;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

/** Notices about remote users in the channel. */
public interface AliRtcEngineNotify {
    void onRemoteUserOnLineNotify(String uid);

    void onRemoteUserOffLineNotify(String uid);

    void onRemoteUserUnPublish(AliRtcEngine engine, String uid);

    void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onParticipantSubscribeNotify(AliSubscriberInfo[] subscribers, int count);

    void onParticipantUnsubscribeNotify(AliParticipantInfo[] participants, int count);

    void onFirstFramereceived(String userId, String userName, String trackId, int fps);

    void onBye(int cause);
}
