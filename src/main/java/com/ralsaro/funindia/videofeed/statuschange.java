package com.ralsaro.funindia.videofeed;

/**
 * Told when the follow state of a post's author changes in a list: true now followed, false not.
 */
public interface statuschange {
    void StatusChanged(boolean status);
}
