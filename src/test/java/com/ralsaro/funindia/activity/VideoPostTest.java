/*
 * Tests posting a video. A fake MediaStore provider lists files written into DCIM/Camera, the
 * share screen's video tab shows them in a grid, and the last one is tapped. Next then starts
 * NextVideoActivity, built by hand from the started intent, where a tag is required before Share
 * posts it. videoTab writes the files and fills Media.videos before registering the provider, so
 * each query reads the current test's files.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.CreatePostSteps.openShareFromMain;
import static com.ralsaro.funindia.activity.CreatePostSteps.pickTag;
import static com.ralsaro.funindia.activity.CreatePostSteps.postsOf;
import static com.ralsaro.funindia.activity.CreatePostSteps.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** H3, H5: a video picked from a folder of the video tab is compressed (stand-in) and posted with a tag. */
public class VideoPostTest extends AppTest {
    /** The device's MediaStore with the videos of {@link #videos}, all in the folder "Camera". */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates reads what videoTab set. It is null
         * until videoTab runs, and query then fails.
         */
        static File[] videos;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the requested projection. Each row carries one value: the file path
            // when the first column asked for is DATA, otherwise the folder name "Camera", so
            // every video falls in one folder.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File video : videos) {
                cursor.addRow(new Object[]{projection[0].equals(MediaStore.Video.Media.DATA) ? video.getPath() : "Camera"});
            }
            return cursor;
        }

        /**
         * The other provider operations return empty results; onCreate returns true so the
         * provider counts as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The video tab's view, with the last of the videos (in DCIM/Camera) tapped. */
    private View videoTab(String... names) throws Exception {
        // The files go in DCIM/Camera, matching the folder name query reports.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        Media.videos = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each file gets the same eight bytes; only the name differs between videos.
            Media.videos[i] = Files.write(new File(dir, names[i]).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}).toFile();
            // The shadow media player must have info registered for each data source. A player on
            // any of these files reports a 5000 ms duration and prepares with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(Media.videos[i]).toString()),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Registering under MediaStore's authority routes the app's media queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShareActivity share = openShareFromMain();
        // The TabLayout's first child is the strip holding the tab views; index 2 is the video
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) share.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        GridView grid = share.findViewById(R.id.gridView);
        // Waits until the grid has one child per file, so the tap below hits a laid-out cell.
        idleUntil("the folder's videos", () -> grid.getChildCount() == names.length);
        grid.performItemClick(grid.getChildAt(names.length - 1), names.length - 1, 0);
        // The grid's parent is the tab's view, which holds the Next button the tests press.
        return (View) grid.getParent();
    }

    @Test
    public void pickedVideoIsPostedWithTheChosenTag() throws Exception {
        String me = loginAsNew("kiran");
        View tab = videoTab("first.mp4", "dance.mp4");
        tab.findViewById(R.id.tvNext).performClick();
        ShareActivity share = (ShareActivity) tab.getContext();
        NextVideoActivity next = Robolectric.buildActivity(NextVideoActivity.class, started(share, NextVideoActivity.class)).setup().get();
        // With two files, index 1 ("dance.mp4") is the one tapped, and its path reaches
        // NextVideoActivity under the selected_image key.
        assertEquals(Media.videos[1].getPath(), next.getIntent().getStringExtra(next.getString(R.string.selected_image)));
        pickTag(next, "Festival", "Holi");
        next.findViewById(R.id.tvShare).performClick();
        idleUntil("the video to be posted", next::isFinishing);

        JsonObject post = postsOf(server, me).get(0).getAsJsonObject();
        assertEquals("video", post.get("file_type").getAsString());
        assertEquals("Holi", post.get("tag_name").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTagPickedOnAnAbandonedPostIsNotKept() throws Exception {
        String me = loginAsNew("kiran");
        View tab = videoTab("dance.mp4");
        ShareActivity share = (ShareActivity) tab.getContext();
        tab.findViewById(R.id.tvNext).performClick();
        NextVideoActivity first = Robolectric.buildActivity(NextVideoActivity.class, started(share, NextVideoActivity.class)).setup().get();
        pickTag(first, "Festival", "Holi");
        // Back abandons this post. The next NextVideoActivity must start with no tag, so Share
        // shows error_add_tag and nothing is posted.
        first.findViewById(R.id.ivBackArrow).performClick();

        tab.findViewById(R.id.tvNext).performClick();
        NextVideoActivity next = Robolectric.buildActivity(NextVideoActivity.class, started(share, NextVideoActivity.class)).setup().get();
        next.findViewById(R.id.tvShare).performClick();
        idleUntilAllReplied();
        assertEquals(next.getString(R.string.error_add_tag), ShadowToast.getTextOfLatestToast());
        assertEquals(0, postsOf(server, me).size());
    }

    @Test
    public void aVideoThatIsNotMp4IsRefused() throws Exception {
        loginAsNew("kiran");
        // A .3gp file is refused on Next with video_large_error, and no screen is started.
        View tab = videoTab("clip.3gp");
        tab.findViewById(R.id.tvNext).performClick();
        ShareActivity share = (ShareActivity) tab.getContext();
        assertEquals(share.getString(R.string.video_large_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }
}
