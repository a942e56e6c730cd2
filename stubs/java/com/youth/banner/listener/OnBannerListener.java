// Stand-in for the Banner library 1.4.x (com.youth.banner, not served by any registry here): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
