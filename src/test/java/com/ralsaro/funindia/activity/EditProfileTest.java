/*
 * Tests profile editing. Each test logs in, opens MainActivity, goes to the profile tab and taps
 * edit, which starts EditProfileActivity. Username rules for case, spaces and special characters
 * show on the field at once, while availability comes back from the server. Refused saves must
 * leave the backend user unchanged. The photo path runs CropImageActivity, answers its pick with a
 * temporary PNG, and relays the cropper's result to the edit screen. The main test saves every
 * field, then reads the fields back from the backend and, after MainActivity is paused and
 * resumed, from the profile tab.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.crop.CropImageActivity;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.FutureTask;

/** E4: edit my profile from the profile tab, with a photo through the cropper, and its checks. */
public class EditProfileTest extends AppTest {

    /**
     * Kept as a controller so a test can pause and resume MainActivity after the edit screen has
     * saved.
     */
    private ActivityController<MainActivity> main;

    /** Opens my profile tab and taps "edit profile"; returns the edit screen it starts. */
    private EditProfileActivity openEditProfile() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntilAllReplied(); // the home feed's reply, before its fragment is replaced
        main.get().findViewById(R.id.navigation_profile).performClick();
        // The edit tap waits until the username on the profile has text, so the profile details
        // are loaded first.
        idleUntil("my details", () -> {
            TextView username = main.get().findViewById(R.id.tv_username);
            return username != null && username.getText().length() > 0;
        });
        main.get().findViewById(R.id.tv_editProfile).performClick();
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
    }

    @Test
    public void editsDetailsAndPhotoAndShowsThemOnTheProfile() throws Exception {
        String me = loginAsNew("asha");
        newUser("bob");
        EditProfileActivity edit = openEditProfile();
        EditText username = edit.findViewById(R.id.et_username);
        // The name typed first is the one the other seeded user holds, so the server check must
        // set the taken error. A free name must then clear it.
        username.setText("bob");
        idleUntil("bob is taken", () -> edit.getString(R.string.usrnmerror).equals(String.valueOf(username.getError())));
        username.setText("ashak");
        idleUntil("ashak is free", () -> username.getError() == null);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Asha K");
        ((EditText) edit.findViewById(R.id.et_bio)).setText("Hello there");
        edit.findViewById(R.id.et_bod).performClick();
        // The date field opens a DatePickerDialog. Its month is zero-based, so (1995, 0, 7) must
        // be saved as 1995-01-07.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 0, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.radioButtonFemale).performClick();

        // The photo: the cropper asks for a picture, crops it and hands back its file.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image tap starts the cropper for a result, and the cropper in turn starts its own
        // pick for a result.
        edit.findViewById(R.id.iv_edt_img).performClick();
        Intent toCrop = shadowOf(edit).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper's pick is answered with a file Uri of the temporary PNG. The cropper's
        // recorded result code and intent are then handed to the edit screen as its reply.
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(edit).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        edit.findViewById(R.id.tv_next).performClick();
        idleUntil("the save", edit::isFinishing);
        Map<String, String> saved = server.user(me, null);
        assertEquals("ashak", saved.get("username"));
        assertEquals("Asha K", saved.get("name"));
        assertEquals("Hello there", saved.get("bio"));
        assertEquals("1995-01-07", saved.get("dob"));
        assertEquals("Female", saved.get("gender"));
        // profile_img must name media that the backend actually holds with at least one byte.
        assertNotEquals("", saved.get("profile_img"));
        assertTrue(server.media(saved.get("profile_img")).length > 0);

        // The profile tab must show the new name after a pause and resume. The username is shown
        // as "@" plus the name plus a trailing space.
        main.pause().resume();
        idleUntil("the new details on my profile", () -> "Asha K".equals(((TextView) main.get().findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("@ashak ", ((TextView) main.get().findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void refusesUppercaseSpacesAndNoGender() {
        String me = loginAsNew("asha");
        EditProfileActivity edit = openEditProfile();
        EditText username = edit.findViewById(R.id.et_username);
        username.setText("Asha");
        // Both errors are read straight after setText with no idle, so the case and space rules
        // apply as the text changes.
        assertEquals(edit.getString(R.string.err_not_lowercase), username.getError().toString());
        username.setText("asha k");
        assertEquals(edit.getString(R.string.err_space_detected), username.getError().toString());
        username.setText("asha");
        ((EditText) edit.findViewById(R.id.et_bod)).setText("1995-01-07");

        // The date is typed in and no gender is chosen, so saving must stop at the gender toast
        // and leave dob empty on the backend.
        edit.findViewById(R.id.tv_next).performClick();
        idleUntil(() -> true);
        assertEquals(edit.getString(R.string.enter_gender), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        assertEquals("", server.user(me, null).get("dob"));
    }

    @Test
    public void aLateAvailableReplyDoesNotClearTheUppercaseError() throws Exception {
        String me = loginAsNew("asha");
        EditProfileActivity edit = openEditProfile();
        EditText username = edit.findViewById(R.id.et_username);
        ((EditText) edit.findViewById(R.id.et_bod)).setText("1995-01-07");
        edit.findViewById(R.id.radioButtonFemale).performClick();
        username.setText("ashak"); // its check goes to the server
        username.setText("ashaK"); // before the reply comes
        // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so blocking on get() waits
        // out everything queued before this empty task.
        FutureTask<Void> afterTheCheck = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterTheCheck); // runs once the check's request is sent
        afterTheCheck.get();
        idleUntilAllReplied();
        // The availability reply for the lowercase name must not replace the error set for the
        // uppercase one.
        assertEquals(edit.getString(R.string.err_not_lowercase), String.valueOf(username.getError()));

        edit.findViewById(R.id.tv_next).performClick();
        idleUntilAllReplied();
        assertTrue(!edit.isFinishing());
        // The save is refused, so the backend keeps the original username.
        assertEquals("asha", server.user(me, null).get("username"));
    }

    @Test
    public void refusesSpecialCharactersAnywhereInTheUsername() {
        String me = loginAsNew("asha");
        EditProfileActivity edit = openEditProfile();
        EditText username = edit.findViewById(R.id.et_username);
        ((EditText) edit.findViewById(R.id.et_bod)).setText("1995-01-07");
        edit.findViewById(R.id.radioButtonFemale).performClick();
        // The special character is alone, in the middle, a dot, or an underscore. Each name is
        // passed as the assertion message, so a failure names the case.
        for (String name : new String[]{"$", "bo$b", "asha.r", "asha_rao"}) {
            username.setText(name);
            assertEquals(name, edit.getString(R.string.err_special_char), String.valueOf(username.getError()));
        }
        // The last name typed still carries its error, so this save must not go through.
        edit.findViewById(R.id.tv_next).performClick();
        idleUntilAllReplied();
        assertTrue(!edit.isFinishing());
        assertEquals("asha", server.user(me, null).get("username"));

        // A valid name on the same screen must then save, so earlier refusals leave nothing
        // blocking.
        username.setText("asharao");
        idleUntil("asharao is free", () -> username.getError() == null);
        edit.findViewById(R.id.tv_next).performClick();
        idleUntil("the save", edit::isFinishing);
        assertEquals("asharao", server.user(me, null).get("username"));
    }

    @Test
    public void photoTapOffersGalleryOrCamera() {
        loginAsNew("asha");
        EditProfileActivity edit = openEditProfile();
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The profile image tap opens a dialog whose negative button reads camera. Its positive
        // button must start an ACTION_PICK for a result.
        edit.findViewById(R.id.iv_profile_image).performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.camera), source.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        source.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the gallery", () -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
    }
}
