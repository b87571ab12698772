/*
 * Drives the password reset from the sign-in screen through Robolectric against the shared test
 * server from AppTest. The phone of a new user is typed on sign-in, and the forgot link must start
 * ForgotPasswordActivity. That start intent is then replayed to build the reset screen, so the
 * screen gets exactly what sign-in sent. A refused password must show an inline error and write
 * nothing. A valid one must update the server, mark the user logged in through PreferenceHelper
 * and start MainActivity.
 */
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

/** A3: forgot password from sign-in, a 5-character password refused, the OTP and a new one log in. */
public class ForgotPasswordTest extends AppTest {
    @Test
    public void otpAndNewPasswordLogIn() {
        String id = newUser("ravi");
        String phone = server.user(id, null).get("phone");
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.et_phone)).setText(phone);
        signIn.findViewById(R.id.tv_forget_psw).performClick();
        // The reset screen may be started only after asynchronous work, so the test waits until a
        // start is queued. Peeking leaves it queued for getNextStartedActivity to take.
        idleUntil("the reset screen", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent toReset = shadowOf(signIn).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), toReset.getComponent().getClassName());

        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.tv_otp)).setText(server.lastOtp(phone));
        EditText password = reset.findViewById(R.id.et_password);
        password.setText("short");
        reset.findViewById(R.id.tv_next).performClick();
        // The error is read from the field itself. It must be exactly the enter_vpassword string.
        assertEquals(reset.getString(R.string.enter_vpassword), password.getError().toString());
        // The stored password still equals its value from before the click, so the refused attempt
        // sent nothing to the server.
        assertEquals("secret1", server.user(id, null).get("password"));

        password.setText("newpass1");
        reset.findViewById(R.id.tv_next).performClick();
        // isFinishing turns true only once the screen has handled the server's reply and closed
        // itself, so the checks below run after the update.
        idleUntil("the reset to finish", reset::isFinishing);
        assertEquals("newpass1", server.user(id, null).get("password"));
        PreferenceHelper prefs = PreferenceHelper.getInstance(reset);
        assertTrue(prefs.getIsLogin());
        assertEquals(id, prefs.getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }
}
