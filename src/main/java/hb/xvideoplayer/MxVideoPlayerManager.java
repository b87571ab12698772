package hb.xvideoplayer;

/**
 * Keeps which player plays now; only one plays at a time.
 */
public class MxVideoPlayerManager {

    private static MxMediaPlayerListener currentListener;

    private MxVideoPlayerManager() {
    }

    /** The player that plays or prepares now, or null when none does. */
    public static MxMediaPlayerListener getCurrentListener() {
        return currentListener;
    }

    static void setCurrentListener(MxMediaPlayerListener listener) {
        currentListener = listener;
    }
}
