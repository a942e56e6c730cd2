package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Key-value store kept both in SharedPreferences (fileName) and in a second copy under dirName on
 * external storage. Key "t" holds the last commit time and "t2" holds a sync stamp.
 */
public class c {
    private String a = "";
    private String b = "";
    private boolean c = false;
    private boolean d = false;
    private boolean e = false;
    private SharedPreferences a_3 = null;
    private b a_4 = null;
    private SharedPreferences.Editor a_5 = null;
    private b.a a_6 = null;
    private Context mContext = null;
    private d a_7 = null;
    private boolean f_2 = false;

    public c(Context context, String dirName, String fileName, boolean autoTimestamp, boolean multiProcess) {
        this.c = autoTimestamp;
        this.f_2 = multiProcess;
        this.a = fileName;
        this.b = dirName;
        this.mContext = context;
        long externalTime = 0L;
        long localTime = 0L;
        if(context != null) {
            this.a_3 = context.getSharedPreferences(fileName, 0);
            localTime = this.a_3.getLong("t", 0L);
        }

        String state = null;

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // "mounted" allows reading and writing the external copy, while "mounted_ro" allows
        // reading only. e later decides whether an external editor is created.
        if(f.isEmpty(state)) {
            this.d = this.e = false;
        } else if(state.equals("mounted")) {
            this.d = this.e = true;
        } else if(state.equals("mounted_ro")) {
            this.d = true;
            this.e = false;
        } else {
            this.d = this.e = false;
        }

        // Synchronize the local preferences with the copy on external storage
        if((this.d || this.e) && context != null && !f.isEmpty(dirName)) {
            d store = this.a(dirName);
            if(store != null) {
                try {
                    this.a_4 = store.a(fileName, 0);
                    externalTime = this.a_4.getLong("t", 0L);
                    if(!multiProcess) {
                        // The copy with the newer "t" timestamp wins
                        if(localTime > externalTime) {
                            this.a(this.a_3, this.a_4);
                            this.a_4 = store.a(fileName, 0);
                        } else if(localTime < externalTime) {
                            this.a(this.a_4, this.a_3);
                            this.a_3 = context.getSharedPreferences(fileName, 0);
                        } else if(localTime == externalTime) {
                            // On equal "t" values, the local copy wins.
                            this.a(this.a_3, this.a_4);
                            this.a_4 = store.a(fileName, 0);
                        }
                    } else {
                        long localT2 = this.a_3.getLong("t2", 0L);
                        long externalT2 = externalTime;

                        try {
                            externalT2 = this.a_4.getLong("t2", 0L);
                            // In multi-process mode the smaller nonzero "t2" wins, and a zero
                            // stamp always loses to a nonzero one. For example, local 100 and
                            // external 200 copies local out.
                            if(localT2 < externalT2 && localT2 > 0L) {
                                this.a(this.a_3, this.a_4);
                                this.a_4 = store.a(fileName, 0);
                            } else if(localT2 > externalT2 && externalT2 > 0L) {
                                this.a(this.a_4, this.a_3);
                                this.a_3 = context.getSharedPreferences(fileName, 0);
                            } else if(localT2 == 0L && externalT2 > 0L) {
                                this.a(this.a_4, this.a_3);
                                this.a_3 = context.getSharedPreferences(fileName, 0);
                            } else if(externalT2 == 0L && localT2 > 0L) {
                                this.a(this.a_3, this.a_4);
                                this.a_4 = store.a(fileName, 0);
                            } else if(localT2 == externalT2) {
                                this.a(this.a_3, this.a_4);
                                this.a_4 = store.a(fileName, 0);
                            }
                        } catch (Exception ignored) {
                        }

                        // From here on, the multi-process branch compares "t2" values instead of
                        // "t".
                        localTime = localT2;
                        externalTime = externalT2;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Times are those read before syncing, so a single-process sync still counts as differing.
        // For example, local t=5 and external t=3 copies local out, then stamps "t2"=now on both.
        // In multi-process mode, "t2" is stamped only when both are 0.
        if(localTime != externalTime || localTime == 0L && externalTime == 0L) {
            long now = System.currentTimeMillis();
            if(!this.f_2 || this.f_2 && localTime == 0L && externalTime == 0L) {
                if(this.a_3 != null) {
                    SharedPreferences.Editor editor = this.a_3.edit();
                    editor.putLong("t2", now);
                    editor.commit();
                }

                try {
                    if(this.a_4 != null) {
                        b.a externalEditor = this.a_4.a();
                        externalEditor.a("t2", now);
                        externalEditor.commit();
                    }
                } catch (Exception ignored) {
                }
            }
        }

    }

    private d a(String dirName) {
        d result = null;
        File dir = this.a_3(dirName);
        if(dir != null) {
            // The store is cached in a_7 so commit() can reopen the external copy later.
            result = this.a_7 = new d(dir.getAbsolutePath());
        }

        return result;
    }

    private File a_3(String dirName) {
        File dir = Environment.getExternalStorageDirectory();
        if(dir != null) {
            // For example, root "/sdcard" and dirName "x" give "/sdcard/x". The mkdirs result is
            // not checked, so the returned directory may still not exist.
            String path = String.format("%s%s%s", new Object[]{dir.getAbsolutePath(), File.separator, dirName});
            dir = new File(path);
            if(!dir.exists()) {
                dir.mkdirs();
            }
        }

        return dir;
    }

    // Replaces the contents of the external store with the local preferences
    private void a(SharedPreferences preferences, b store) {
        if(preferences != null && store != null) {
            b.a editor = store.a();
            if(editor != null) {
                editor.b();
                Map all = preferences.getAll();
                Iterator iterator = all.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    // Only String, Integer, Long, Float and Boolean values are copied; values of
                    // any other type are dropped.
                    if(value instanceof String) {
                        editor.a(key, (String)value);
                    } else if(value instanceof Integer) {
                        editor.a(key, ((Integer)value).intValue());
                    } else if(value instanceof Long) {
                        editor.a(key, ((Long)value).longValue());
                    } else if(value instanceof Float) {
                        editor.a(key, ((Float)value).floatValue());
                    } else if(value instanceof Boolean) {
                        editor.a(key, ((Boolean)value).booleanValue());
                    }
                }

                editor.commit();
            }
        }

    }

    // Replaces the local preferences with the contents of the external store
    private void a(b store, SharedPreferences preferences) {
        if(store != null && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if(editor != null) {
                editor.clear();
                Map all = store.getAll();
                Iterator iterator = all.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    // As with the other direction, values of other types are dropped.
                    if(value instanceof String) {
                        editor.putString(key, (String)value);
                    } else if(value instanceof Integer) {
                        editor.putInt(key, ((Integer)value).intValue());
                    } else if(value instanceof Long) {
                        editor.putLong(key, ((Long)value).longValue());
                    } else if(value instanceof Float) {
                        editor.putFloat(key, ((Float)value).floatValue());
                    } else if(value instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean)value).booleanValue());
                    }
                }

                editor.commit();
            }
        }

    }

    private boolean b() {
        if(this.a_4 != null) {
            boolean committed = this.a_4.a_3();
            // When a_3() on the external store returns false, a full commit() runs. This path runs
            // before every read and every write.
            if(!committed) {
                this.commit();
            }

            return committed;
        } else {
            return false;
        }
    }

    private void b_4() {
        if(this.a_5 == null && this.a_3 != null) {
            this.a_5 = this.a_3.edit();
        }

        // The external editor is made only when storage was writable at construction.
        if(this.e && this.a_6 == null && this.a_4 != null) {
            this.a_6 = this.a_4.a();
        }

        this.b();
    }

    public void putString(String key, String value) {
        // Key "t" is reserved for commit() and is never written by callers.
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.b_4();
            if(this.a_5 != null) {
                this.a_5.putString(key, value);
            }

            if(this.a_6 != null) {
                this.a_6.a(key, value);
            }
        }

    }

    public void remove(String key) {
        // Key "t" cannot be removed by callers.
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.b_4();
            if(this.a_5 != null) {
                this.a_5.remove(key);
            }

            if(this.a_6 != null) {
                this.a_6.a(key);
            }
        }

    }

    public boolean commit() {
        boolean result = true;
        if(this.a_5 != null) {
            long now = System.currentTimeMillis();
            // The "t" stamp is written only in single-process mode. a_5 is kept after commit, so
            // later writes reuse it.
            if(!this.f_2 && this.a_3 != null) {
                this.a_5.putLong("t", now);
            }

            result = this.a_5.commit();
        }

        if(this.a_3 != null && this.mContext != null) {
            this.a_3 = this.mContext.getSharedPreferences(this.a, 0);
        }

        String state = null;

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(!f.isEmpty(state)) {
            if(state.equals("mounted")) {
                if(this.a_4 == null) {
                    d store = this.a(this.b);
                    if(store != null) {
                        this.a_4 = store.a(this.a, 0);
                        // When the external copy first becomes available, single-process mode
                        // pushes local data out, while multi-process mode pulls external data in.
                        if(!this.f_2) {
                            this.a(this.a_3, this.a_4);
                        } else {
                            this.a(this.a_4, this.a_3);
                        }

                        this.a_6 = this.a_4.a();
                    }
                } else if(this.a_6 != null && !this.a_6.commit()) {
                    result = false;
                }
            }

            // && binds tighter than ||, so this reopens the store when mounted, or when read-only
            // and a store already exists.
            if(state.equals("mounted") || state.equals("mounted_ro") && this.a_4 != null) {
                try {
                    if(this.a_7 != null) {
                        this.a_4 = this.a_7.a(this.a, 0);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    public String getString(String key) {
        this.b();
        String value;
        if(this.a_3 != null) {
            // An empty local value falls through to the external copy. The method returns "" when
            // neither store is available.
            value = this.a_3.getString(key, "");
            if(!f.isEmpty(value)) {
                return value;
            }
        }

        if(this.a_4 != null) {
            value = this.a_4.getString(key, "");
            return value;
        } else {
            return "";
        }
    }
}
