package com.ralsaro.funindia.utils;

import android.os.Environment;

/**
 * The folders of shared storage the create-post screens look in.
 */
public class FilePaths {

    public String ROOT_DIR = Environment.getExternalStorageDirectory().getPath();

    public String PICTURES = ROOT_DIR + "/Pictures";
    public String CAMERA = ROOT_DIR + "/DCIM/camera";
    public String MOVIES = ROOT_DIR + "/Movies";
}
