package com.ralsaro.funindia.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Finds the device's videos through the MediaStore, grouped by bucket (the folder's name).
 */
public class FileSearch {

    /**
     * The names of the buckets holding at least one video, in the order first seen, newest
     * video first.
     */
    public static ArrayList<String> getVideoBuckets(Context context) {
        ArrayList<String> buckets = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return buckets;
        }
        try {
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(0);
                if (bucket != null && !buckets.contains(bucket)) {
                    buckets.add(bucket);
                }
            }
        } finally {
            cursor.close();
        }
        return buckets;
    }

    /**
     * The file paths of the videos in the bucket, newest first.
     */
    public static ArrayList<String> getVideosByBucket(Context context, String bucket) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucket},
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        return paths;
    }
}
