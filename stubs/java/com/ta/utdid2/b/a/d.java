// Stand-in for com.ta.utdid2 (not served by any registry here): only the members this app calls.
package com.ta.utdid2.b.a;

import java.io.File;

/** Opens the stores kept as files in one directory. */
public class d {

    private final File dir;

    public d(String dirPath) {
        this.dir = new File(dirPath);
    }

    /** The store for name, loaded fresh from dir/name.xml (mode is always private here). */
    public b a(String name, int mode) {
        return new b(new File(dir, name + ".xml"));
    }
}
