/*
 * Stand-in for the MP4 composer this package vendors: re-encoding a video with a GL overlay needs
 * a GPU renderer that doesn't run here, so start() writes the source file to the destination
 * unchanged (no watermark, sound kept whatever mute says) on a background thread, and reports
 * progress and then onCompleted, or onFailed with the error, to the Listener on the main thread.
 */
package com.ralsaro.funindia.watermark;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Composer {

    private static final String TAG = "Mp4Composer";

    public interface Listener {
        /** progress runs from 0 to 1. */
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private Listener listener;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer filter(GlOverlayFilter filter) {
        return this;
    }

    public Mp4Composer mute(boolean mute) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCompleted();
                            }
                        }
                    });
                } catch (final IOException e) {
                    Log.e(TAG, "compose failed", e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(e);
                            }
                        }
                    });
                }
            }
        }, TAG).start();
        return this;
    }

    private void copy(Handler main) throws IOException {
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(destPath)) {
            long total = in.available();
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final double progress = total > 0 ? (double) done / total : 1d;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                });
            }
        }
    }
}
