package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A1 + A2: sign in by phone, enter the OTP the backend made, end up logged in on MainActivity. */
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
}
