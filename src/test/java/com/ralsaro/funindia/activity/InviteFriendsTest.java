/*
 * Covers the invite-friends path in three ways. First, READ_CONTACTS is granted through the app's
 * rationale dialog and the permission callback. Second, the contacts list is filtered and a
 * WhatsApp chat is launched for the picked row. Third, the invite screen is recreated while its
 * contacts query is held open. Contacts is registered under ContactsContract.AUTHORITY by
 * tapInviteWithContactsAllowed, so the invite screen reads these rows. Its static gate latch is
 * state shared between the test thread and the thread running query, so a test that sets it must
 * count it down and clear it.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** S2: from the profile tab, the phone's contacts, filtered by name, and a WhatsApp invite to the one picked. */
public class InviteFriendsTest extends AppTest {
    /** Three phone numbers of three contacts; every other contacts query finds nothing. */
    public static class Contacts extends ContentProvider {
        /** While set, queries wait until it is opened. */
        static volatile CountDownLatch gate;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Reading the volatile field once into a local means the test clearing it between the
            // null check and await cannot cause a NullPointerException.
            CountDownLatch wait = gate;
            if (wait != null) {
                try {
                    // The five-second bound keeps a latch that is never released from hanging the
                    // run. Both a timeout and an interrupt fall through, and the rows are returned
                    // anyway.
                    wait.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // MatrixCursor.addRow needs exactly one value per column, so these two-value rows fit
            // only a projection of two columns, filled in the order the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the phone-data URI gets rows. Any other URI gets an empty cursor with the
            // requested columns.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // Typing "RAM" matches Ramesh and Shriram but not Zoya, which gives the filter
                // test its drop from 3 rows to 2.
                cursor.addRow(new Object[]{"Ramesh", "9876543210"});
                cursor.addRow(new Object[]{"Shriram", "9123456780"});
                cursor.addRow(new Object[]{"Zoya", "9000000001"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsGrantedFromThePromptOpenTheInviteScreen() {
        loginAsNew("ravi");
        // The rationale flag makes the app show its explanation dialog first. The positive button
        // of that dialog is what leads on to the permission request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        MainActivity main = SettingsTest.startApp();
        main.findViewById(R.id.navigation_profile).performClick();
        idleUntilAllReplied();
        main.findViewById(R.id.ivInviteFriends).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request may come after the dialog's click returns, so the test waits until the
        // shadow has recorded it.
        idleUntil("the request", () -> shadowOf(main).getLastRequestedPermission() != null);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Robolectric does not answer a permission request by itself. The test grants the
        // permission in the shadow application and then calls onRequestPermissionsResult with the
        // same code and permissions, as the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // No provider is registered in this test, so only the start of the invite screen is
        // checked, not its list.
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Ravi, with the contacts readable, taps invite on his profile tab. */
    private MainActivity tapInviteWithContactsAllowed() {
        loginAsNew("ravi");
        // Registering Contacts under the contacts authority routes the invite screen's queries to
        // the rows above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting the permission before the tap means the click can start InviteFriendsActivity
        // directly, with no dialog, as the tests using this helper expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = SettingsTest.startApp();
        main.findViewById(R.id.navigation_profile).performClick();
        // The profile tab's server requests are allowed to finish before the invite icon is
        // tapped.
        idleUntilAllReplied();
        main.findViewById(R.id.ivInviteFriends).performClick();
        return main;
    }

    @Test
    public void filterByNameAndInvite() {
        MainActivity main = tapInviteWithContactsAllowed();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A conversation activity that accepts https VIEW intents in the default category is
        // registered under the com.whatsapp package. This gives the app's chat link a resolvable
        // target inside Robolectric's package manager.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(invite.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(invite.getPackageManager()).addIntentFilterForActivity(chat, view);

        RecyclerView list = invite.findViewById(R.id.recyclerView);
        // Three children means every row from the provider has been bound.
        idleUntil("the contacts", () -> list.getChildCount() == 3);
        ((EditText) invite.findViewById(R.id.tvBackLabel)).setText("RAM");
        idleUntil("the filtered list", () -> list.getChildCount() == 2);
        // Filtering keeps the provider's order, so Shriram is the second child after Ramesh.
        assertEquals("Shriram", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.tv_inviteBtn).performClick();
        Intent chatIntent = shadowOf(invite).getNextStartedActivity();
        assertEquals("com.whatsapp", chatIntent.getPackage());
        Uri link = chatIntent.getData();
        assertEquals("api.whatsapp.com", link.getHost());
        // The number gets a +91 prefix, so 9123456780 becomes phone=+919123456780 at the start of
        // the query.
        assertTrue(link.getEncodedQuery().startsWith("phone=+919123456780&text="));
        // getQueryParameter decodes the value, so it must equal the get_our_app string followed
        // directly by the store link.
        assertEquals(invite.getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.funindia",
                link.getQueryParameter("text"));
    }

    @Test
    public void rotatedWhileLoadingListsEachContactOnce() {
        MainActivity main = tapInviteWithContactsAllowed();
        // The latch is set before the screen is built, so the first contacts query blocks inside
        // query.
        Contacts.gate = new CountDownLatch(1); // holds the first load until the screen is recreated
        ActivityController<InviteFriendsActivity> screen = Robolectric.buildActivity(InviteFriendsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity while the first load is still blocked, so
        // the new instance may start a load of its own.
        screen.recreate();
        // Releasing the latch lets the held query finish. Clearing it keeps any later query from
        // waiting.
        Contacts.gate.countDown();
        Contacts.gate = null;
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        idleUntil("the contacts", () -> list.getAdapter() != null);
        idleUntilAllReplied();
        // A count of 3 rather than more shows that each contact is listed once, whichever loads
        // complete.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
