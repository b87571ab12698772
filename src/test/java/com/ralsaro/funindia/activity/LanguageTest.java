/*
 * Checks language switching from settings. The settings row must start LanguageActivity, and
 * English must be the preselected choice for a new user. Tapping Hindi must then store "hi"
 * through LocaleHelper, close the screen and restart MainActivity as a new task.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.LocaleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** T2: settings opens the language screen; picking Hindi stores "hi" and reopens MainActivity. */
public class LanguageTest extends AppTest {
    @Test
    public void pickHindi() {
        loginAsNew("ravi");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.tv_language).performClick();
        // The language screen is built from the intent settings started, so it gets the same
        // extras a real tap would send.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(((RadioButton) language.findViewById(R.id.rbEnglish)).isChecked());

        language.findViewById(R.id.rbHindi).performClick();
        // The choice is stored during the click itself, so it can be read back with no idling.
        assertEquals("hi", LocaleHelper.getLanguage(language));
        assertTrue(language.isFinishing());
        Intent main = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag is tested with a mask, because the intent may carry other flags alongside
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
