/*
 * Walks a new user through SignInActivity's register link, SignUpActivity's form and
 * OtpVerificationActivity, building each screen from the intent the previous one started. The code
 * typed into the OTP screen is read from the backend by phone number through server.lastOtp, so no
 * fixed code is needed. It ends by checking that AfterOtpActivity comes next, and that the backend
 * stored the username and password under the id saved in preferences.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A4: register from sign-in, verify the OTP, and a new user goes on to the first-time profile. */
public class SignUpTest extends AppTest {
    @Test
    public void registerThenOtpOpensFirstTimeProfile() {
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        signIn.findViewById(R.id.tv_register).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((EditText) signUp.findViewById(R.id.et_username)).setText("meera");
        ((EditText) signUp.findViewById(R.id.et_phone)).setText("9123456789");
        ((EditText) signUp.findViewById(R.id.et_password)).setText("secret1");
        signUp.findViewById(R.id.tv_next).performClick();
        // SignUpActivity finishes after the backend has taken the registration, so finishing marks
        // the OTP intent as ready to read.
        idleUntil("the OTP screen", signUp::isFinishing);
        Intent toOtp = shadowOf(signUp).getNextStartedActivity();
        assertEquals(OtpVerificationActivity.class.getName(), toOtp.getComponent().getClassName());
        // The typed username travels to the OTP screen as the NAME extra.
        assertEquals("meera", toOtp.getStringExtra("NAME"));

        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, toOtp).setup().get();
        ((EditText) otp.findViewById(R.id.tv_otp)).setText(server.lastOtp("9123456789"));
        otp.findViewById(R.id.tv_next).performClick();
        idleUntil("the sign-up to finish", otp::isFinishing);
        Intent toProfile = shadowOf(otp).getNextStartedActivity();
        assertEquals(AfterOtpActivity.class.getName(), toProfile.getComponent().getClassName());
        // The registered phone number is handed on to AfterOtpActivity as PHONE.
        assertEquals("9123456789", toProfile.getStringExtra("PHONE"));
        // The new user's id is saved in preferences during verification, and the backend record is
        // looked up by that id.
        String id = PreferenceHelper.getInstance(otp).getUserId();
        assertEquals("meera", server.user(id, null).get("username"));
        assertEquals("secret1", server.user(id, null).get("password"));
    }
}
