/*
 * Extends TextureVideoView with state that callers read back. It remembers the last path passed to
 * setVideoPath and carries a prepared flag that only outside code sets. mute() toggles the volume
 * of the static mediaPlayer field, which this class never assigns itself. Background drawables are
 * dropped on API 24 and later.
 */
package com.ralsaro.funindia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.sprylab.android.widget.TextureVideoView;

public class CustomTextureVideoView extends TextureVideoView {

    /**
     * Static, so every instance shares it, and mute() on any view acts on whichever player was
     * stored here last.
     */
    public static MediaPlayer mediaPlayer;
    boolean prepared;
    String videoPath;
    /**
     * True means the next toggle mutes. It starts true, so the first mute() silences the player.
     */
    private boolean mVolumePlaying = true;

    public CustomTextureVideoView(final Context context) {
        super(context);
    }

    public CustomTextureVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomTextureVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Toggles the player's volume between muted and full.
     */
    private void setVolumeControl(MediaPlayer mp) {
        if (mp != null) {
            if (mVolumePlaying) {
                Log.d("Media Player", "setVolume OFF");
                mp.setVolume(0, 0);
            } else {
                Log.d("Media Player", "setVolume ON");
                mp.setVolume(1, 1);
            }
            // Flipped only after a volume change, so a null player leaves the state as it was.
            mVolumePlaying = !mVolumePlaying;
        } else {
            Toast.makeText(getContext(), "Please Play Video First!!", Toast.LENGTH_SHORT).show();
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void mute() {
        setVolumeControl(mediaPlayer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Null is ignored at every API level, and on API 24 and later no drawable reaches the
        // superclass.
        if (Build.VERSION.SDK_INT >= 24 || background == null) {
            return;
        }
        super.setBackgroundDrawable(background);
    }

    public void setIsPrepared(boolean is) {
        this.prepared = is;
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        // Stored after the superclass call, so if that call throws, getVideoPath still returns the
        // previous path.
        this.videoPath = path;
    }
}
