package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Settings screen: its one row asks for the ad choice again. Back leaves it.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.txt_consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the consent dialog over this screen. eu_consent_Class saves the answer,
                // and this screen stays open.
                eu_consent_Class.DoConsentProcess(SettingsActivity.this, SettingsActivity.this);
            }
        });
    }
}
