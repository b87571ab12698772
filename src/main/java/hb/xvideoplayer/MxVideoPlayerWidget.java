package hb.xvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The player with its thumbnail and a loading spinner: mThumbImageView (load a picture into it)
 * shows until the video plays and again when it stops; the spinner turns while the video loads.
 */
public class MxVideoPlayerWidget extends MxVideoPlayer {

    public MxImageView mThumbImageView;
    private final ProgressBar loadingProgressBar;

    public MxVideoPlayerWidget(Context context) {
        this(context, null);
    }

    public MxVideoPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbImageView = new MxImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(GONE);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Same as startPlay: playback begins as soon as the view can show it. */
    public void autoStartPlay(String url, int screen, String title) {
        startPlay(url, screen, title);
    }

    @Override
    protected void onPreparing() {
        mThumbImageView.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(VISIBLE);
    }

    @Override
    protected void onPlaying() {
        mThumbImageView.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    protected void onStopped() {
        mThumbImageView.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
    }
}
