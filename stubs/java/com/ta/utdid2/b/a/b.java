// Stand-in for com.ta.utdid2 (not served by any registry here): only the members this app calls.
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Typed key/values kept in a properties XML file; each value is stored with a one-letter type
 * prefix (s, i, l, f, z) so String, Integer, Long, Float and Boolean come back as they went in.
 */
public class b {

    private final File file;
    private Map<String, Object> values;
    private long loadedModified;
    private long loadedLength;

    b(File file) {
        this.file = file;
        load();
    }

    private synchronized void load() {
        Map<String, Object> map = new HashMap<>();
        if (file.exists()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                p.loadFromXML(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (String key : p.stringPropertyNames()) {
                Object v = decode(p.getProperty(key));
                if (v != null) {
                    map.put(key, v);
                }
            }
        }
        values = map;
        loadedModified = file.lastModified();
        loadedLength = file.length();
    }

    private static Object decode(String s) {
        if (s.length() < 2) {
            return null;
        }
        String v = s.substring(2);
        try {
            switch (s.charAt(0)) {
                case 's': return v;
                case 'i': return Integer.valueOf(v);
                case 'l': return Long.valueOf(v);
                case 'f': return Float.valueOf(v);
                case 'z': return Boolean.valueOf(v);
                default: return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String encode(Object v) {
        char t = v instanceof Integer ? 'i' : v instanceof Long ? 'l' : v instanceof Float ? 'f'
                : v instanceof Boolean ? 'z' : 's';
        return t + ":" + v;
    }

    /** True while the file is as this store last loaded or wrote it. */
    public synchronized boolean a_3() {
        return file.lastModified() == loadedModified && file.length() == loadedLength;
    }

    public synchronized long getLong(String key, long defValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : v instanceof Integer ? (Integer) v : defValue;
    }

    public synchronized String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    public synchronized Map<String, ?> getAll() {
        return new HashMap<>(values);
    }

    public a a() {
        return new a();
    }

    /** Editor: changes are kept until commit() writes them over the file's current contents. */
    public class a {
        private final Map<String, Object> changes = new HashMap<>();
        private final Set<String> removals = new HashSet<>();
        private boolean clear;

        public a a(String key, String value) {
            return put(key, value);
        }

        public a a(String key, int value) {
            return put(key, value);
        }

        public a a(String key, long value) {
            return put(key, value);
        }

        public a a(String key, float value) {
            return put(key, value);
        }

        public a a(String key, boolean value) {
            return put(key, value);
        }

        private synchronized a put(String key, Object value) {
            removals.remove(key);
            if (value == null) {
                removals.add(key);
                changes.remove(key);
            } else {
                changes.put(key, value);
            }
            return this;
        }

        /** Removes key. */
        public synchronized a a(String key) {
            changes.remove(key);
            removals.add(key);
            return this;
        }

        /** Removes everything present before this editor's own changes. */
        public synchronized a b() {
            clear = true;
            return this;
        }

        public boolean commit() {
            synchronized (b.this) {
                synchronized (this) {
                    if (!a_3()) {
                        load();
                    }
                    if (clear) {
                        values.clear();
                    }
                    for (String key : removals) {
                        values.remove(key);
                    }
                    values.putAll(changes);
                    clear = false;
                    removals.clear();
                    changes.clear();
                    Properties p = new Properties();
                    for (Map.Entry<String, Object> e : values.entrySet()) {
                        p.setProperty(e.getKey(), encode(e.getValue()));
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        p.storeToXML(out, null, "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                    loadedModified = file.lastModified();
                    loadedLength = file.length();
                    return true;
                }
            }
        }
    }
}
