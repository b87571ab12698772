package com.ralsaro.funindia.utils;

import android.content.Context;

import java.util.Date;

/**
 * Short "time ago" labels for posts and comments.
 */
public class TimeAgo {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;
    private static final long YEAR = 365 * DAY;

    private final Context context;

    public TimeAgo(Context context) {
        this.context = context;
    }

    /**
     * The time since the date as a number and a letter: "now" under a minute, then "5m", "2h",
     * "3d", "4w", "1y". A date in the future counts as now.
     */
    public String timeAgoLetter(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "now";
        } else if (diff < HOUR) {
            return diff / MINUTE + "m";
        } else if (diff < DAY) {
            return diff / HOUR + "h";
        } else if (diff < WEEK) {
            return diff / DAY + "d";
        } else if (diff < YEAR) {
            return diff / WEEK + "w";
        }
        return diff / YEAR + "y";
    }
}
