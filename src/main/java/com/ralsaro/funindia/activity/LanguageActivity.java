/*
 * Lets the user pick the app language from five radio buttons. onCreate checks the button that
 * matches the language LocaleHelper currently reports. A tap on any button passes the matching
 * code to LocaleHelper, then opens MainActivity in a new task without an animation and closes this
 * screen.
 */
package com.ralsaro.funindia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.utils.LocaleHelper;

public class LanguageActivity extends Activity implements View.OnClickListener {

    TextView toolbarName;
    ImageView backArrow;
    /**
     * Each button maps to one language code: en, hi, gu, mr and bh.
     */
    AppCompatRadioButton englishRadio, hindiRadio, gujaratiRadio, bhojpuriRadio, marathiRadio;

    /**
     * Each branch checks its own button and clears the other four by hand so exactly one appears
     * selected, then stores its code and prepares the intent used by the code after the switch.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rbEnglish:
                englishRadio.setChecked(true);
                hindiRadio.setChecked(false);
                gujaratiRadio.setChecked(false);
                marathiRadio.setChecked(false);
                bhojpuriRadio.setChecked(false);
                LocaleHelper.setLocale(LanguageActivity.this, "en");
                intent = new Intent(LanguageActivity.this, MainActivity.class);
                break;
            case R.id.rbHindi:
                englishRadio.setChecked(false);
                hindiRadio.setChecked(true);
                gujaratiRadio.setChecked(false);
                marathiRadio.setChecked(false);
                bhojpuriRadio.setChecked(false);
                LocaleHelper.setLocale(LanguageActivity.this, "hi");
                intent = new Intent(LanguageActivity.this, MainActivity.class);
                break;
            case R.id.rbGujarati:
                englishRadio.setChecked(false);
                hindiRadio.setChecked(false);
                gujaratiRadio.setChecked(true);
                marathiRadio.setChecked(false);
                bhojpuriRadio.setChecked(false);
                LocaleHelper.setLocale(LanguageActivity.this, "gu");
                intent = new Intent(LanguageActivity.this, MainActivity.class);
                break;
            case R.id.rbMarathi:
                englishRadio.setChecked(false);
                hindiRadio.setChecked(false);
                gujaratiRadio.setChecked(false);
                marathiRadio.setChecked(true);
                bhojpuriRadio.setChecked(false);
                LocaleHelper.setLocale(LanguageActivity.this, "mr");
                intent = new Intent(LanguageActivity.this, MainActivity.class);
                break;
            case R.id.rbBhojpuri:
                englishRadio.setChecked(false);
                hindiRadio.setChecked(false);
                gujaratiRadio.setChecked(false);
                marathiRadio.setChecked(false);
                bhojpuriRadio.setChecked(true);
                LocaleHelper.setLocale(LanguageActivity.this, "bh");
                intent = new Intent(LanguageActivity.this, MainActivity.class);
                break;
            // Any other view id returns before the intent is used, since intent is only set in the
            // five language branches.
            default:
                return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainActivity is started only after setLocale has run for the chosen code.
        startActivity(intent);
        // Zero for both animations removes the transition between the two screens.
        overridePendingTransition(0, 0);
        // finish drops this screen, so going back from MainActivity does not return to the
        // language list.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        toolbarName = findViewById(R.id.toolbar_name);
        toolbarName.setText(getResources().getString(R.string.select_lang));

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        englishRadio = findViewById(R.id.rbEnglish);
        hindiRadio = findViewById(R.id.rbHindi);
        gujaratiRadio = findViewById(R.id.rbGujarati);
        bhojpuriRadio = findViewById(R.id.rbBhojpuri);
        marathiRadio = findViewById(R.id.rbMarathi);


        englishRadio.setOnClickListener(this);
        hindiRadio.setOnClickListener(this);
        gujaratiRadio.setOnClickListener(this);
        marathiRadio.setOnClickListener(this);
        bhojpuriRadio.setOnClickListener(this);
        // The back arrow behaves like the system back button and leaves the language unchanged.
        backArrow = findViewById(R.id.ivBackArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A stored code other than the five known ones leaves every button unchecked.
        if (LocaleHelper.getLanguage(this).equals("en"))
            englishRadio.setChecked(true);
        else if (LocaleHelper.getLanguage(this).equals("hi"))
            hindiRadio.setChecked(true);
        else if (LocaleHelper.getLanguage(this).equals("gu"))
            gujaratiRadio.setChecked(true);
        else if (LocaleHelper.getLanguage(this).equals("bh"))
            bhojpuriRadio.setChecked(true);
        else if (LocaleHelper.getLanguage(this).equals("mr"))
            marathiRadio.setChecked(true);
    }


}
