/*
 * Keeps one active player through the static slot in MxVideoPlayerManager. startPlay claims the
 * slot, and openVideo acts only for the slot holder once it has both a url and a surface, so
 * whichever of startPlay and onSurfaceTextureAvailable comes second starts the load. Preparation
 * is asynchronous, and onPrepared fits the picture, starts playback and calls onPlaying.
 * Completion, playback errors, failures while opening and loss of the surface while a MediaPlayer
 * exists all go through releaseIfCurrent, which clears the slot only if this view holds it, then
 * frees the MediaPlayer and calls onStopped.
 */
package hb.xvideoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * A video player view on android's MediaPlayer, drawing on a TextureView and keeping the video's
 * aspect ratio. startPlay makes it the one current player (any other one is released) and plays
 * the url as soon as the view's surface is there; at the end of the video or on an error it
 * releases itself. Subclasses show its state through onPreparing, onPlaying and onStopped.
 */
public abstract class MxVideoPlayer extends FrameLayout
        implements MxMediaPlayerListener, TextureView.SurfaceTextureListener {

    private static final String TAG = "MxVideoPlayer";

    /**
     * 0 and 1 keep the player in the layout; 2 and 3 are the modes quitFullscreenOrTinyListener
     * acts on when back is pressed.
     */
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    protected String mUrl;
    protected String mTitle;
    protected int mCurrentScreen = SCREEN_LAYOUT_NORMAL;
    protected final TextureView mTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture; null before onSurfaceTextureAvailable and again
     * after onSurfaceTextureDestroyed, and openVideo waits for it.
     */
    private Surface surface;
    /**
     * Non-null only between openVideo and releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    public MxVideoPlayer(Context context) {
        this(context, null);
    }

    public MxVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        // Added first, so views that subclasses add later draw on top of the video.
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Releases whichever player is current. */
    public static void releaseAllVideos() {
        MxMediaPlayerListener current = MxVideoPlayerManager.getCurrentListener();
        // The slot is emptied before onRelease runs, so no player is current during or after the
        // release.
        MxVideoPlayerManager.setCurrentListener(null);
        if (current != null) {
            current.onRelease();
        }
    }

    /** Plays url; screen is one of the SCREEN_ constants, title a caption. */
    public void startPlay(String url, int screen, String title) {
        // A different current player is released and its onStopped runs; if this view is already
        // current, the slot is left alone and only its own MediaPlayer is reset below.
        if (MxVideoPlayerManager.getCurrentListener() != this) {
            releaseAllVideos();
        }
        // Frees any MediaPlayer from an earlier url before the fields change; otherwise a second
        // startPlay would leave the old player running.
        releasePlayer();
        mUrl = url;
        mCurrentScreen = screen;
        mTitle = title;
        // Claimed before openVideo, because openVideo's guard requires this view to be current.
        MxVideoPlayerManager.setCurrentListener(this);
        onPreparing();
        // Returns at once if the surface isn't there yet; onSurfaceTextureAvailable starts the
        // load later.
        openVideo();
    }

    @Override
    public boolean quitFullscreenOrTinyListener() {
        if (mCurrentScreen == SCREEN_WINDOW_FULLSCREEN || mCurrentScreen == SCREEN_WINDOW_TINY) {
            // releaseAllVideos releases whichever player is current, not necessarily this view,
            // and the mode then goes back to normal.
            releaseAllVideos();
            mCurrentScreen = SCREEN_LAYOUT_NORMAL;
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
        releasePlayer();
        onStopped();
    }

    protected abstract void onPreparing();

    protected abstract void onPlaying();

    protected abstract void onStopped();

    private void openVideo() {
        // If any one is missing, nothing happens: for example, startPlay before the view has a
        // surface returns here and waits for the surface.
        if (mUrl == null || surface == null || MxVideoPlayerManager.getCurrentListener() != this) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video size is known only once the player is prepared, so the picture is
                // fitted here.
                fitVideo();
                mp.start();
                onPlaying();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releaseIfCurrent();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "Error " + what + "," + extra + " playing " + mUrl);
                releaseIfCurrent();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            mediaPlayer.setSurface(surface);
            // prepareAsync returns at once; onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Unable to open " + mUrl, e);
            releaseIfCurrent();
        }
    }

    private void releaseIfCurrent() {
        // Checked so that a player that already lost the slot to another does not clear the newer
        // player's claim.
        if (MxVideoPlayerManager.getCurrentListener() == this) {
            MxVideoPlayerManager.setCurrentListener(null);
        }
        onRelease();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the field makes a second releasePlayer call do nothing.
            mediaPlayer = null;
        }
    }

    /** Scales the picture inside the view so that the video keeps its shape, centred. */
    private void fitVideo() {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        // A zero size (view not laid out, or video size not known) leaves the transform unchanged
        // and also avoids dividing by zero.
        if (mediaPlayer == null || viewWidth == 0 || viewHeight == 0
                || mediaPlayer.getVideoWidth() == 0 || mediaPlayer.getVideoHeight() == 0) {
            return;
        }
        // The TextureView stretches the video to fill the view, so these factors shrink it back:
        // for a 1080x1920 view and 1280x720 video, scale = min(0.84375, 2.67) = 0.84375, giving sx
        // = 1280*0.84375/1080 = 1 and sy = 720*0.84375/1920 ≈ 0.316, a 1080x607.5 picture centred
        // vertically.
        float scale = Math.min((float) viewWidth / mediaPlayer.getVideoWidth(),
                (float) viewHeight / mediaPlayer.getVideoHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(mediaPlayer.getVideoWidth() * scale / viewWidth,
                mediaPlayer.getVideoHeight() * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        mTextureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Fits the picture again whenever the view changes size.
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The view left the screen, so its playback ends.
        if (mediaPlayer != null) {
            // Runs only when a MediaPlayer exists: it is freed, onStopped runs, and the slot is
            // cleared if this view held it.
            releaseIfCurrent();
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
