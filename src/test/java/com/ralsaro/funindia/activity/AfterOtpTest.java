/*
 * Drives AfterOtpActivity for a newly signed-in user, passing the phone from the server's record
 * of that user. A first tap on next with empty fields must show the birth-date error and the
 * gender toast and start nothing. Then a picture is picked through a registered content uri, a
 * date and a gender are chosen, and the name is typed. The second tap must store the name, the
 * date, the gender, a bio and a picture on the server, and open MainActivity.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/** A5: the first-time profile needs a birth date and a gender, then saves picture and details. */
public class AfterOtpTest extends AppTest {
    @Test
    public void profileIsSavedThenMainOpens() {
        String id = loginAsNew("meera");
        String phone = server.user(id, null).get("phone");
        AfterOtpActivity profile = Robolectric.buildActivity(AfterOtpActivity.class,
                new Intent().putExtra("PHONE", phone)).setup().get();
        // This one tap is expected to produce both the date error and the gender toast.
        profile.findViewById(R.id.tv_next).performClick();
        EditText dob = profile.findViewById(R.id.et_bod);
        assertEquals(profile.getString(R.string.enter_dob), dob.getError().toString());
        assertEquals(profile.getString(R.string.enter_gender), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        profile.findViewById(R.id.iv_edt_img).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The content resolver shadow serves the bytes registered for this uri, so the activity
        // reads a real 40x40 PNG when it opens the picked picture.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the pick result as if the gallery had returned the uri.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        dob.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 0 is January and the stored value is expected
        // as 1995-01-07.
        picker.updateDate(1995, 0, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-thread work, so the chosen date reaches the field before next is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.radioButtonFemale).performClick();
        ((EditText) profile.findViewById(R.id.et_name)).setText("Meera K");
        profile.findViewById(R.id.tv_next).performClick();
        // The save is asynchronous; the test waits until the activity is finishing and takes that
        // as the sign the save is done.
        idleUntil("the profile to be saved", profile::isFinishing);

        Map<String, String> user = server.user(id, null);
        assertEquals("Meera K", user.get("name"));
        assertEquals("1995-01-07", user.get("dob"));
        assertEquals("Female", user.get("gender"));
        // The bio was never typed, so this is the value stored when none is given.
        assertEquals("I love FunIndia", user.get("bio"));
        // Only checks that a picture value was stored, not its contents.
        assertFalse(user.get("profile_img").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
