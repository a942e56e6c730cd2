// Stand-in for AliRtc (not served by any registry here): only the members this app calls.
package org.webrtc.alirtcInterface;

/** A participant named in subscribe notices. */
public class AliParticipantInfo {
}
