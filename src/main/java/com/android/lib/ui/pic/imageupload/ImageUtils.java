package com.android.lib.ui.pic.imageupload;

import android.os.Environment;

import java.io.File;

public class ImageUtils {

    /**
     * Folder on external storage for saved files (pictures, the downloaded update).
     */
    public static final String SAVE_REAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "imageupload" + File.separator;
}
