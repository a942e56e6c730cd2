// Stand-in for BackgroundLibrary (com.noober.background, not served by any registry here): only the members this app calls.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    /**
     * The library reads background attributes from inflated views; this app's layouts declare
     * none (backgrounds are built in code with DrawableCreator), so there is nothing to hook in.
     */
    public static void inject(Context context) {
    }
}
