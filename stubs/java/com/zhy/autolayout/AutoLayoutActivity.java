// Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry here): only the members this app calls.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/** The app only extends it; layouts are used at their own sizes. */
public class AutoLayoutActivity extends AppCompatActivity {
}
