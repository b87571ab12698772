package hb.xvideoplayer;

/**
 * The player that currently owns playback, as MxVideoPlayerManager hands it out.
 */
public interface MxMediaPlayerListener {

    /**
     * Back pressed: a player in full screen or in the tiny window stops and returns to its place,
     * and then returns true. Otherwise false, and the back press is the caller's.
     */
    boolean quitFullscreenOrTinyListener();

    /** Stops playback and frees the media player. */
    void onRelease();
}
