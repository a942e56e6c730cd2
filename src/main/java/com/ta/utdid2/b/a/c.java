/*
 * Keeps key-value settings in the app's private SharedPreferences and in a second copy, mStore,
 * opened through a d rooted in a directory on external storage. The constructor reconciles the two
 * copies, using the "t" stamps in single-process mode and "t2" in multi-process mode, and may then
 * write a fresh "t2" to both. putString and remove stage changes on an editor for each copy.
 * commit writes them, stamps "t" in single-process mode and fetches both copies again, and
 * getString prefers the local value.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class c {
    private String mFileName = "";
    private String mDirName = "";
    private boolean mAutoTimestamp = false;
    private boolean mCanRead = false;
    private boolean mCanWrite = false;
    private SharedPreferences mPrefs = null;
    private b mStore = null;
    private SharedPreferences.Editor mPrefsEditor = null;
    private b.a mStoreEditor = null;
    private Context mContext = null;
    private d mFileStore = null;
    private boolean mMultiProcess = false;

    /**
     * A null context leaves mPrefs null and skips syncing; an empty dirName skips the external
     * copy.
     */
    public c(Context context, String dirName, String fileName, boolean autoTimestamp, boolean multiProcess) {
        this.mAutoTimestamp = autoTimestamp;
        this.mMultiProcess = multiProcess;
        this.mFileName = fileName;
        this.mDirName = dirName;
        this.mContext = context;
        // Both stamps default to 0, so a copy that is missing or unread counts as never stamped,
        // which the final stamp block tests for.
        long externalTime = 0L;
        long localTime = 0L;
        if(context != null) {
            // Mode 0 is MODE_PRIVATE.
            this.mPrefs = context.getSharedPreferences(fileName, 0);
            localTime = this.mPrefs.getLong("t", 0L);
        }

        String state = null;

        // If the state lookup throws, state stays null and both flags end false, as for unmounted
        // storage.
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // "mounted" allows reading and writing the external copy, while "mounted_ro" allows
        // reading only. mCanWrite later decides whether an external editor is created.
        if(f.isEmpty(state)) {
            this.mCanRead = this.mCanWrite = false;
        } else if(state.equals("mounted")) {
            this.mCanRead = this.mCanWrite = true;
        } else if(state.equals("mounted_ro")) {
            this.mCanRead = true;
            this.mCanWrite = false;
        } else {
            this.mCanRead = this.mCanWrite = false;
        }

        // Synchronize the local preferences with the copy on external storage
        if((this.mCanRead || this.mCanWrite) && context != null && !f.isEmpty(dirName)) {
            // A null result leaves mStore null and skips the sync below.
            d store = this.openStore(dirName);
            if(store != null) {
                try {
                    // Any exception during the sync is ignored, keeping whatever mStore was last
                    // assigned, so externalTime may still be 0.
                    this.mStore = store.a(fileName, 0);
                    externalTime = this.mStore.getLong("t", 0L);
                    if(!multiProcess) {
                        // The copy with the newer "t" timestamp wins
                        if(localTime > externalTime) {
                            this.copyToStore(this.mPrefs, this.mStore);
                            // After each copy the target is fetched again (mStore from the d,
                            // mPrefs from the context), so later reads use the handle obtained
                            // after the write.
                            this.mStore = store.a(fileName, 0);
                        } else if(localTime < externalTime) {
                            this.copyToPrefs(this.mStore, this.mPrefs);
                            this.mPrefs = context.getSharedPreferences(fileName, 0);
                        } else if(localTime == externalTime) {
                            this.copyToStore(this.mPrefs, this.mStore);
                            this.mStore = store.a(fileName, 0);
                        }
                    } else {
                        // Multi-process traces by "t2": local 0 and external 500 copies mStore
                        // into mPrefs; local 100 and external 0 copies mPrefs out; local 100 and
                        // external 200 copies mPrefs out; local 300 and external 200 copies mStore
                        // in; equal values copy mPrefs out.
                        long localT2 = this.mPrefs.getLong("t2", 0L);
                        // If reading mStore's "t2" throws, externalT2 keeps the "t" value read
                        // above.
                        long externalT2 = externalTime;

                        try {
                            externalT2 = this.mStore.getLong("t2", 0L);
                            if(localT2 < externalT2 && localT2 > 0L) {
                                this.copyToStore(this.mPrefs, this.mStore);
                                this.mStore = store.a(fileName, 0);
                            } else if(localT2 > externalT2 && externalT2 > 0L) {
                                this.copyToPrefs(this.mStore, this.mPrefs);
                                this.mPrefs = context.getSharedPreferences(fileName, 0);
                            } else if(localT2 == 0L && externalT2 > 0L) {
                                this.copyToPrefs(this.mStore, this.mPrefs);
                                this.mPrefs = context.getSharedPreferences(fileName, 0);
                            } else if(externalT2 == 0L && localT2 > 0L) {
                                this.copyToStore(this.mPrefs, this.mStore);
                                this.mStore = store.a(fileName, 0);
                            } else if(localT2 == externalT2) {
                                this.copyToStore(this.mPrefs, this.mStore);
                                this.mStore = store.a(fileName, 0);
                            }
                        } catch (Exception ignored) {
                        }

                        // From here on both variables hold "t2" values, so the stamp block
                        // compares "t2" in multi-process mode.
                        localTime = localT2;
                        externalTime = externalT2;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // The current time goes into "t2" of both copies when the stamps differ or are both 0, but
        // in multi-process mode only when both are 0. Example: single-process local 100 and
        // external 200 stamps both copies.
        if(localTime != externalTime || localTime == 0L && externalTime == 0L) {
            long now = System.currentTimeMillis();
            if(!this.mMultiProcess || this.mMultiProcess && localTime == 0L && externalTime == 0L) {
                if(this.mPrefs != null) {
                    SharedPreferences.Editor editor = this.mPrefs.edit();
                    editor.putLong("t2", now);
                    editor.commit();
                }

                try {
                    if(this.mStore != null) {
                        b.a externalEditor = this.mStore.a();
                        externalEditor.a("t2", now);
                        externalEditor.commit();
                    }
                } catch (Exception ignored) {
                }
            }
        }

    }

    private d openStore(String dirName) {
        d result = null;
        File dir = this.externalDir(dirName);
        if(dir != null) {
            // The store is cached in mFileStore so commit() can reopen the external copy later.
            result = this.mFileStore = new d(dir.getAbsolutePath());
        }

        return result;
    }

    /**
     * Builds the external root, a separator and dirName, then tries to create that directory; the
     * mkdirs result is not checked, so the returned File may not exist. Returns null only when the
     * platform gives no external root.
     */
    private File externalDir(String dirName) {
        File dir = Environment.getExternalStorageDirectory();
        if(dir != null) {
            String path = String.format("%s%s%s", new Object[]{dir.getAbsolutePath(), File.separator, dirName});
            dir = new File(path);
            if(!dir.exists()) {
                dir.mkdirs();
            }
        }

        return dir;
    }

    // Replaces the contents of the external store with the local preferences
    private void copyToStore(SharedPreferences preferences, b store) {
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
                    // Only String, Integer, Long, Float and Boolean values are copied; a string
                    // set in the preferences is skipped.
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
    private void copyToPrefs(b store, SharedPreferences preferences) {
        if(store != null && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if(editor != null) {
                // SharedPreferences applies clear() first at commit regardless of call order, so
                // the puts below survive it.
                editor.clear();
                Map all = store.getAll();
                Iterator iterator = all.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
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

    /**
     * Asks mStore's a_3; when that returns false, commit() runs, which commits any staged edits
     * and fetches both copies again. With no mStore it returns false and does nothing.
     */
    private boolean refreshIfChanged() {
        if(this.mStore != null) {
            boolean committed = this.mStore.a_3();
            if(!committed) {
                this.commit();
            }

            return committed;
        } else {
            return false;
        }
    }

    /**
     * Editors are created once and reused across commits. The store editor also needs mCanWrite,
     * fixed in the constructor, so writes made before commit() opens a store reach only mPrefs.
     * The trailing refresh may run a commit before the caller's change is staged.
     */
    private void ensureEditors() {
        if(this.mPrefsEditor == null && this.mPrefs != null) {
            this.mPrefsEditor = this.mPrefs.edit();
        }

        if(this.mCanWrite && this.mStoreEditor == null && this.mStore != null) {
            this.mStoreEditor = this.mStore.a();
        }

        this.refreshIfChanged();
    }

    public void putString(String key, String value) {
        // Empty keys and the reserved "t" stamp key are ignored; nothing reaches mPrefs until
        // commit().
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.ensureEditors();
            if(this.mPrefsEditor != null) {
                this.mPrefsEditor.putString(key, value);
            }

            if(this.mStoreEditor != null) {
                this.mStoreEditor.a(key, value);
            }
        }

    }

    public void remove(String key) {
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.ensureEditors();
            if(this.mPrefsEditor != null) {
                this.mPrefsEditor.remove(key);
            }

            if(this.mStoreEditor != null) {
                this.mStoreEditor.a(key);
            }
        }

    }

    /**
     * Returns false if the local commit fails or the store editor's commit returns false;
     * otherwise true, including when no editors exist yet.
     */
    public boolean commit() {
        boolean result = true;
        if(this.mPrefsEditor != null) {
            long now = System.currentTimeMillis();
            // The "t" stamp is written only in single-process mode. mPrefsEditor is kept after
            // commit, so later writes reuse it.
            if(!this.mMultiProcess && this.mPrefs != null) {
                this.mPrefsEditor.putLong("t", now);
            }

            result = this.mPrefsEditor.commit();
        }

        if(this.mPrefs != null && this.mContext != null) {
            this.mPrefs = this.mContext.getSharedPreferences(this.mFileName, 0);
        }

        String state = null;

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(!f.isEmpty(state)) {
            if(state.equals("mounted")) {
                // When no external copy was open, for example because storage was mounted after
                // construction, one is opened now: single-process pushes mPrefs out, multi-process
                // pulls mStore in, and a store editor is created for later writes.
                if(this.mStore == null) {
                    d store = this.openStore(this.mDirName);
                    if(store != null) {
                        this.mStore = store.a(this.mFileName, 0);
                        if(!this.mMultiProcess) {
                            this.copyToStore(this.mPrefs, this.mStore);
                        } else {
                            this.copyToPrefs(this.mStore, this.mPrefs);
                        }

                        this.mStoreEditor = this.mStore.a();
                    }
                } else if(this.mStoreEditor != null && !this.mStoreEditor.commit()) {
                    result = false;
                }
            }

            // && binds tighter than ||, so this means mounted, or mounted_ro with an open store;
            // either way mStore is fetched again from the cached d.
            if(state.equals("mounted") || state.equals("mounted_ro") && this.mStore != null) {
                try {
                    if(this.mFileStore != null) {
                        this.mStore = this.mFileStore.a(this.mFileName, 0);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * An empty local value counts as missing and falls through to mStore; with no mStore the
     * result is "" rather than null.
     */
    public String getString(String key) {
        this.refreshIfChanged();
        String value;
        if(this.mPrefs != null) {
            value = this.mPrefs.getString(key, "");
            if(!f.isEmpty(value)) {
                return value;
            }
        }

        if(this.mStore != null) {
            value = this.mStore.getString(key, "");
            return value;
        } else {
            return "";
        }
    }
}
