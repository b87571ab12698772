package com.ralsaro.funindia.videofeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Column spans for the items of the video-feed grid, in a repeating pattern of four rows that each
 * fill three columns: a wide item and a small one, three small ones, a small one and a wide one,
 * three small ones.
 */
public class DemoUtils {

    private static final int[] PATTERN = {2, 1, 1, 1, 1, 1, 2, 1, 1, 1};

    /** The column span of each of qty items, in order. */
    public List<Integer> moarItems(int qty) {
        List<Integer> spans = new ArrayList<>();
        for (int i = 0; i < qty; i++) {
            spans.add(PATTERN[i % PATTERN.length]);
        }
        return spans;
    }
}
