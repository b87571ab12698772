/*
 * Loads one of two fixed policy pages into a WebView, chosen by the "POLICY" extra: "CONTENT"
 * picks the content policy and any other value picks the privacy policy. The chosen URL is also
 * shown in two labels. The share button sends the label's text, plus an app-store line, to a
 * specific messaging app, but only if that app's package is installed.
 */
package com.ralsaro.funindia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.widget.MyFontTextView;

public class PolicyActivity extends AppCompatActivity {

    WebView webView;
    MyFontTextView linkLabel, link;
    ImageView backArrow, shareButton;

    String policyType = "";

    /**
     * Asks PackageManager for the package's info. A NameNotFoundException means the package is not
     * installed, so the method returns false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    void shareViaWhatsApp(String text) {
        // If the package is missing, nothing happens and no message is shown.
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            // The shared text is the link, then blank lines, then the get_our_app string followed
            // by the store link.
            sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\n \n\n" + getResources().getString(R.string.get_our_app)+"https://play.google.com/store/apps/details?id=com.example.app");
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.e("ERROR ", ex.toString());
                Toast.makeText(this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_detail);

        webView = findViewById(R.id.webview);
        linkLabel = findViewById(R.id.tvLinkLabel);
        link = findViewById(R.id.tvlink);
        backArrow = findViewById(R.id.backArrow);
        shareButton = findViewById(R.id.ivshare);


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Callers must supply this extra. A missing extra gives null here, and the equals call
        // below would throw.
        policyType = getIntent().getStringExtra("POLICY");
        String mLink;

        if (policyType.equals("CONTENT")) {
            mLink = "https://policies.example/content-policy.html";
            webView.loadUrl(mLink);
        } else {
            mLink = "https://policies.example/privacy-policy.html";
            webView.loadUrl(mLink);
        }

        link.setText(mLink);
        linkLabel.setText(mLink);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the URL shown in linkLabel, trimmed.
                shareViaWhatsApp(linkLabel.getText().toString().trim());
            }
        });
    }
}
