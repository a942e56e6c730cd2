// Stand-in for AliRtc (not served by any registry here): only the members this app calls.
package org.webrtc.alirtcInterface;

/** A subscriber named in subscribe notices. */
public class AliSubscriberInfo {
}
