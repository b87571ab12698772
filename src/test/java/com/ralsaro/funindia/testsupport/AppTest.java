package com.ralsaro.funindia.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubs.backend.BackendServer;

/**
 * Base of the app's tests: runs them under Robolectric ({@link AppTestRunner}, the screen size of
 * AppLauncher) against the backend stand-in. Before each test the server is started (once per JVM)
 * and emptied (the catalogue of buckets, tags, DP images and status texts stays), and the app's
 * SharedPreferences, MainActivity's caches and FileProvider's roots are cleared, so every test starts logged out with no users and no posts.
 * <p>
 * Typical use: {@code String me = loginAsNew("alice"); String post = newPost(me, "text", "hi");}, start
 * the screen with Robolectric, click, then {@code idleUntil(() -> ...)} and check the screen and
 * {@code server.post(post, me)}.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /** How long {@link #idleUntil} waits before it fails. */
    public static final long TIMEOUT_MS = 10_000;

    /** The backend stand-in: seeding (createUser, createPost, follow), checks (user, post, call), lastOtp. */
    protected BackendServer server;

    private int phones;

    /** Starts and empties the backend, clears the app's preferences. */
    @Before
    public void startBackend() {
        server = BackendServer.get();
        server.reset();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("funindia_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // MainActivity's caches start empty, as in a new process
        MainActivity.postArrayList = null;
        MainActivity.postArrayListTrending = null;
        MainActivity.postArrayListFollowFeed = null;
        MainActivity.bucketDetailList = null;
        MainActivity.tagDetailList = null;
        MainActivity.postViewArrayList = null;
        MainActivity.notificationArrayList = null;
        // the external storage (FileProvider's root) is new for each test; FileProvider keeps the roots in a static cache
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Lets the replies still under way arrive while this test's state is there, not in the next test. */
    @After
    public void letTheLastRepliesArrive() {
        idleUntilAllReplied();
    }

    /** Runs the main looper until no server call is under way and every reply is handled. */
    public static void idleUntilAllReplied() {
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        idleUntil("the last replies", () -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Runs the main looper (where Retrofit callbacks arrive) until cond holds, with short sleeps for
     * the server's replies; fails the test after {@link #TIMEOUT_MS}.
     */
    public static void idleUntil(BooleanSupplier cond) {
        idleUntil("the condition", cond);
    }

    /** As {@link #idleUntil(BooleanSupplier)}; what names the awaited state in the failure message. */
    public static void idleUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out after " + TIMEOUT_MS + " ms waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new user with a filled profile, a fresh 10-digit phone and password "secret1"; returns its id. */
    protected String newUser(String username) {
        return server.createUser(String.format("98765%05d", ++phones), username, "secret1");
    }

    /** A post by userId ("image", "video" or "text") in the catalogue tag "Jokes"; returns its id. */
    protected String newPost(String userId, String fileType, String details) {
        return server.createPost(userId, fileType, details, server.tagId("Jokes"));
    }

    /** {@link #newUser} and {@link #loginAs(String)} in one: returns the logged-in user's id. */
    protected String loginAsNew(String username) {
        String id = newUser(username);
        loginAs(id);
        return id;
    }

    /**
     * Stores what the app's OTP sign-in (OtpVerificationActivity) stores for this backend user:
     * logged in, user id, username, phone, profile image, account type, birth date, email, gender.
     */
    protected void loginAs(String userId) {
        Map<String, String> user = server.user(userId, null);
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putIsLogin(true);
        prefs.putUserName(user.get("username"));
        prefs.putPhone(user.get("phone"));
        prefs.putUserId(user.get("id"));
        prefs.putProfileImage(user.get("profile_img"));
        prefs.putAccType(user.get("acc_type"));
        prefs.putDOB(user.get("dob"));
        prefs.putEmail(user.get("email"));
        prefs.putGender(user.get("gender"));
    }
}
