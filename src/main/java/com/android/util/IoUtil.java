/*
 * Path-based file checks in which a null path yields false instead of creating a File.
 */
package com.android.util;

import java.io.File;

/**
 * File checks by path.
 */
public class IoUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
