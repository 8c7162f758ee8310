package com.ht.commons.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the rate screen library: offers to rate the app (its store page) or to send
 * feedback (an email to EXTRA_EMAIL with EXTRA_SUBJECT and EXTRA_BODY).
 */
public class RateGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(this);
        question.setText("Do you enjoy the app?");
        layout.addView(question);

        Button rate = new Button(this);
        rate.setText("Rate");
        rate.setOnClickListener(v -> open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()))));
        layout.addView(rate);

        Button feedback = new Button(this);
        feedback.setText("Send feedback");
        feedback.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + getIntent().getStringExtra("EXTRA_EMAIL")));
            intent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("EXTRA_SUBJECT"));
            intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("EXTRA_BODY"));
            open(intent);
        });
        layout.addView(feedback);
        setContentView(layout);
    }

    private void open(Intent intent) {
        startActivity(intent);
        finish();
    }
}
