/*
 * Displays one affirmation passed in an intent extra, fading in on open and out on close, and lets
 * the user close it, turn off the daily reminder or jump to MainActivity. onCreate binds the views
 * and buttons, then hands the launching intent to showAffirmation, and onNewIntent hands later
 * intents to the same method. Every path that leaves the screen goes through the overridden
 * finish, whose flag makes the fade-out run only once even if finish is called again.
 */
package com.galrifen.affirmation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.AppHelper;
import app.ads.InterstitialManager;
import app.ads.PurchaseApplication;

import app.affirmation.AppPrefs;

/**
 * Plain Activity, not base.BaseActivity, that shows one affirmation taken from its launching
 * intent. It closes itself when the intent carries no affirmation.
 */
public class DailyRiddleActivity extends Activity
{
    private String affirmation;

    private TextView affirmationView;

    /**
     * Runs for the first intent and for each later one via onNewIntent. affirmationView must
     * already be bound in onCreate before this is called.
     */
    void showAffirmation(Intent intent)
    {
        // A missing intent or missing extras closes the screen before the text view is touched.
        // finish runs first and the event is still logged afterwards, because finish does not stop
        // this method.
        if (intent == null || intent.getExtras() == null) {
            finish();
            AppHelper.logEvent("Intent_Is_Null");
            return;
        }
        // A missing key yields null, and TextUtils.isEmpty treats both null and an empty string as
        // no affirmation.
        affirmation = intent.getExtras().getString("EXTRA_KEY_RIDDLE", null);

        if (TextUtils.isEmpty(affirmation)) {
            finish();
            AppHelper.logEvent("Intent_Not_Null_But_Riddle_Is_Null");
            return;
        }

        affirmationView.setText(affirmation);

        AppHelper.logEvent("Daily_Affirmation_View_Created");
    }

    // Guards against running the finish transition twice
    boolean finished;
    @Override
    public void finish() {
        if (finished) {
            return;
        }

        finished = true;

        super.finish();
        // This runs after super.finish so that the exit uses fade_out, with no entry animation for
        // the screen beneath.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This is set right after super.onCreate so that the opening uses fade_in, with no exit
        // animation for the previous screen.
        overridePendingTransition(R.anim.fade_in, 0);
        setContentView(R.layout.activity_dailyriddle);

        // Portrait is locked only below API 26 (Android O). From O onward, no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        affirmationView = findViewById(R.id.riddle_text_view);
        affirmationView.setTypeface(AppHelper.loadTypeface("fonts/Bitter-Bold.ttf", PurchaseApplication.getAppContext()));
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.logEvent("Daily_Affirmation_Close_Clicked");
            }
        });

        findViewById(R.id.disable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Disable_Clicked");
                // Choosing Yes turns the daily reminder preference off but leaves this screen
                // open, and No only logs an event.
                AlertDialog.Builder builder = new AlertDialog.Builder(DailyRiddleActivity.this);
                builder
                        .setMessage("Are you sure you want to disable Daily Affirmation?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AppHelper.logEvent("Disable_Alert_No_Clicked");
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AppPrefs.setDailyReminderEnabled(false);
                                AppHelper.logEvent("Disable_Alert_Disable_Clicked");
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        findViewById(R.id.view_answer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Daily_Affirmation_View_More_Clicked");
                Intent intent = new Intent(DailyRiddleActivity.this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity. The extra key
                // must match the one read in MainActivity.handleDailyAffirmationIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_open_from_daily_fact", true);
                startActivity(intent);
                finish();
            }
        });

        // This runs last, after affirmationView is bound, which showAffirmation requires.
        showAffirmation(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This runs after super.onDestroy, so InterstitialManager receives this activity while it
        // is being destroyed.
        InterstitialManager.getInstance().attach(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent is not called, so getIntent() keeps returning the first intent, and the new
        // one goes to showAffirmation directly.
        super.onNewIntent(intent);
        showAffirmation(intent);
    }
}
