// Stand-in for com.ta.utdid2 (not served by any registry here): only the members this app calls.
package com.ta.utdid2.a.a;

public class f {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
