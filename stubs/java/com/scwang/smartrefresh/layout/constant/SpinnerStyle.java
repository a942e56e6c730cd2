// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry here): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/** How the header moves while pulled; Translate: it slides in with the content. */
public enum SpinnerStyle {
    Translate
}
