package com.ralsaro.funindia.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.PostsAdapter;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.List;

/** The home feeds' tests: the app started on MainActivity, with its shared feed caches emptied. */
public abstract class FeedTest extends AppTest {

    @Before
    public void emptyFeedCaches() {
        MainActivity.CURRENT = 0;
        MainActivity.TrendingFragPos = 0;
        PostsAdapter.outputFile = null;
        PostsAdapter.outputFileNew = null;
    }

    /** Makes count posts of each kind (image, video, text) by userId, oldest first. */
    protected void newPosts(String userId, int count) {
        for (int i = 0; i < count; i++) {
            newPost(userId, "image", "image " + i);
            String video = newPost(userId, "video", "video " + i);
            // the guest rows read each video's length when bound
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("http://media.example/"
                    + server.post(video, null).get("file_path"), new HashMap<String, String>()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            newPost(userId, "text", "text " + i);
        }
    }

    /** Starts the app's launcher activity, which opens the home feed (tab 0). */
    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Starts the app and waits for the trending feed.
     */
    protected MainActivity startTrending() {
        MainActivity app = startApp();
        idleUntil("the trending feed", () -> MainActivity.postArrayListTrending != null
                && MainActivity.postArrayListTrending.size() > 0);
        return app;
    }

    /** Scrolls the trending list to the row of post postId and returns the row's view. */
    protected static View row(MainActivity app, String postId) {
        List<AllUserContent> posts = MainActivity.postArrayListTrending;
        int position = -1;
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i) != null && postId.equals(posts.get(i).getId())) {
                position = i;
            }
        }
        RecyclerView list = app.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
