package com.ralsaro.funindia.videofeed;

import android.content.Context;

/**
 * Told when a bucket of the video-feed strip is chosen: the bucket's id and a context to work in.
 */
public interface onTAGClick {
    void onClickTag(String tagId, Context mContext);
}
