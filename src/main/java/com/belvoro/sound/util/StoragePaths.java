package com.belvoro.sound.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /** Saved pictures go to their own folder under the shared Pictures folder. */
    public static final String IMAGE_SAVE_DIR = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "belvoro").getAbsolutePath();
}
