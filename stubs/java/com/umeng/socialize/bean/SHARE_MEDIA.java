// Stand-in for Umeng share com.umeng.socialize (not served by any registry here): only the members this app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
