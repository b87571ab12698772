/*
 * Searches from MainActivity's bucket tab by typing into SearchActivity's box and polling the
 * result list, which matches both usernames and tag names. The search screen is built from the
 * intent MainActivity started. Each query replaces the list, and the first row's name is read
 * through firstName. A tap on a result opens SearchViewProfileActivity with the user's id as
 * VIEW_ID.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** S1: search from the bucket tab by a username and by a tag name; a result opens the profile. */
public class SearchTest extends AppTest {

    /**
     * Reads the first row's username. Callers check the child count first, because on an empty
     * list getChildAt(0) is null.
     */
    private static String firstName(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString();
    }

    @Test
    public void searchByUsernameAndByTagOpensAProfile() {
        loginAsNew("sam");
        String ravi = newUser("ravi");
        newPost(newUser("meera"), "text", "a joke");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntilAllReplied(); // the home feed's reply, before its fragment is replaced
        main.get().findViewById(R.id.navigation_bucket).performClick();
        // The search view exists only once the bucket fragment is attached, so its lookup returns
        // null until then.
        idleUntil("the bucket tab", () -> main.get().findViewById(R.id.search) != null);
        main.get().findViewById(R.id.search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.search_input);
        RecyclerView results = search.findViewById(R.id.recyclerView);

        // Only ravi's name starts with rav; sam and meera do not match, which leaves one row.
        box.setText("rav");
        idleUntil("ravi found", () -> results.getChildCount() == 1 && firstName(results).equals("ravi"));
        results.getChildAt(0).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ravi, profile.getStringExtra("VIEW_ID"));

        box.setText(""); // an empty box sends nothing: the results stay on screen
        // idle() runs the pending main-looper work once; ravi still showing afterwards shows that
        // the cleared box sent no query.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ravi", firstName(results));

        box.setText("jok"); // the tag "Jokes": who posts in it
        idleUntil("meera found", () -> results.getChildCount() == 1 && firstName(results).equals("meera"));
        // nobody matches no user and no tag; the empty result arrives asynchronously as a toast,
        // so the latest toast is polled.
        box.setText("nobody");
        idleUntil("the empty result", () -> "Nothing to show".equals(ShadowToast.getTextOfLatestToast()));

    }
}
