/*
 * Opens the content and privacy policy pages from settings. It checks that each page's WebView was
 * given its own URL, and that the share button sends the page's link to WhatsApp as ACTION_SEND
 * text. WhatsApp is made to look installed before any page is opened. The open helper pairs each
 * row click with building PolicyActivity from the intent that click started.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** T3: each policy page from settings loads its link; share sends that link to WhatsApp. */
public class PolicyTest extends AppTest {
    @Test
    public void contentAndPrivacyPages() {
        loginAsNew("ravi");
        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // report WhatsApp as installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        shadowOf(settings.getPackageManager()).installPackage(whatsapp);

        PolicyActivity content = open(settings, R.id.tv_content_policy);
        String link = "https://policies.example/content-policy.html";
        // The shadow WebView records the last URL it was asked to load instead of fetching it.
        assertEquals(link, shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl());
        content.findViewById(R.id.ivshare).performClick();
        Intent share = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // Only the start is checked, since the shared text may carry more after the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(link));

        PolicyActivity privacy = open(settings, R.id.tv_privacy_policy);
        assertEquals("https://policies.example/privacy-policy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Each call takes the next started activity from settings, so calls must follow row clicks one
     * to one, or the wrong intent is used.
     */
    private static PolicyActivity open(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return Robolectric.buildActivity(PolicyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }
}
