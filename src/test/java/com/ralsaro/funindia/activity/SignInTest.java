package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A1 + A2 + A6: sign in by phone, enter the OTP the backend made, end up logged in on MainActivity; resend; a guest's login prompt. */
public class SignInTest extends AppTest {
    @Test
    public void phoneThenOtpLogsIn() {
        String id = newUser("asha");
        String phone = server.user(id, null).get("phone");
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.et_phone)).setText(phone);
        signIn.findViewById(R.id.tv_next).performClick();
        idleUntil("the OTP screen", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent toOtp = shadowOf(signIn).getNextStartedActivity();
        assertEquals(OtpVerificationActivity.class.getName(), toOtp.getComponent().getClassName());

        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, toOtp).setup().get();
        ((EditText) otp.findViewById(R.id.tv_otp)).setText(server.lastOtp(phone));
        otp.findViewById(R.id.tv_next).performClick();
        idleUntil("the sign-in to finish", otp::isFinishing);

        PreferenceHelper prefs = PreferenceHelper.getInstance(otp);
        assertTrue(prefs.getIsLogin());
        assertEquals(id, prefs.getUserId());
        assertEquals("asha", prefs.getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    /** A1's check: a phone that isn't 10 characters gets the field error and no OTP is asked for. */
    @Test
    public void nineDigitPhoneIsRefused() {
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        EditText phone = signIn.findViewById(R.id.et_phone);
        phone.setText("987654321");
        signIn.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signIn.getString(R.string.enter_vphone), phone.getError().toString());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertNull(server.lastOtp("987654321"));
    }

    /** A2: an empty code is refused; resend is locked for 30 s, then sends a new code and locks again. */
    @Test
    public void emptyOtpIsRefusedAndResendWaitsForTheCountdown() {
        String phone = server.user(newUser("asha"), null).get("phone");
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class,
                new Intent().putExtra("PHONE", phone).putExtra("EMAIL", "")).setup().get();
        // the screen's texts and its code field are in the app's font
        assertEquals("font/ComicSansMSBold.ttf", shadowOf(((TextView) otp.findViewById(R.id.tv_next)).getTypeface()).getFontDescription().getFamilyName());
        assertEquals("font/ComicSansMSBold.ttf", shadowOf(((EditText) otp.findViewById(R.id.tv_otp)).getTypeface()).getFontDescription().getFamilyName());
        otp.findViewById(R.id.tv_next).performClick();
        assertEquals(otp.getString(R.string.enter_otp), ((EditText) otp.findViewById(R.id.tv_otp)).getError().toString());

        View retry = otp.findViewById(R.id.tv_retryBtn);
        assertFalse(retry.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(retry.isEnabled());
        retry.performClick();
        idleUntil("the resend reply", () -> ("OTP is Sent to your Number " + phone).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(retry.isEnabled());
        assertNotNull(server.lastOtp(phone));
    }

    /** A6: a guest on the bucket tab taps search, gets the login prompt, and its button opens sign-in. */
    @Test
    public void guestReachesSignInFromTheLoginPrompt() {
        MainActivity main = SettingsTest.startApp();
        main.findViewById(R.id.navigation_bucket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
