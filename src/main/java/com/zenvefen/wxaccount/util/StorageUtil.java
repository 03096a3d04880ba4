/*
 * Returns the absolute path of the external storage root, ending in the file separator so a file
 * name can be appended directly.
 */
package com.zenvefen.wxaccount.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    public static String getRootPath() {
        File extStorageDir = Environment.getExternalStorageDirectory();
        return extStorageDir.getAbsolutePath() + File.separator;
    }
}
