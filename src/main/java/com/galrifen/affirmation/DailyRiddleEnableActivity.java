/*
 * Asks the user to turn on the daily reminder. The enable button sets the preference to true and
 * closes the screen, while the skip button closes it without changing anything, and both log an
 * event first.
 */
package com.galrifen.affirmation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.ads.AppHelper;

import app.affirmation.AppPrefs;

public class DailyRiddleEnableActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_dailyriddle);

        findViewById(R.id.enable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Daily_Fact_Enable_Clicked");
                // The preference is stored before finish, so the choice is saved even though the
                // screen closes at once.
                AppPrefs.setDailyReminderEnabled(true);
                finish();
            }
        });
        findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Daily_Fact_Skip");
                finish();
            }
        });
    }
}
