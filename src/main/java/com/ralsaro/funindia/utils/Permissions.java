package com.ralsaro.funindia.utils;

import android.Manifest;

/**
 * The runtime permissions the app asks for: storage, to save and share post files, and the
 * camera, to take a photo for a post.
 */
public class Permissions {

    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA
    };

    /** What ShareActivity asks for: storage and the camera. */
    public static final String[] SHARE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
}
