/*
 * Stand-in for VideoCompress (com.vincent.videocompressor, not served by any registry here): no
 * video encoder runs here, so compressVideoMedium copies the source file to the destination on a
 * background thread. onStart comes at once; progress and then onSuccess (or onFail when the copy
 * fails) come on the main thread.
 */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    private static final String TAG = "VideoCompress";

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    public static void compressVideoMedium(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied = copy(srcPath, destPath, main, listener);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (copied) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static boolean copy(String srcPath, String destPath, Handler main, final CompressListener listener) {
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(destPath)) {
            long total = in.available();
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final float percent = total > 0 ? 100f * done / total : 100f;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy failed", e);
            return false;
        }
    }
}
