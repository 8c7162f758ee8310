/*
 * Offers the premium upgrade. The buy button starts a purchase of BuildConfig.SKU_PRO_INAPP
 * through the application object, and the skip button just closes the screen. Both buttons use the
 * same bundled font and log a click event.
 */
package com.galrifen.affirmation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.AppHelper;
import app.ads.PurchaseApplication;

public class PremiumActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        AppHelper.logEvent("Premium_Promote_View_Shown");

        TextView btn = findViewById(R.id.enable_button);
        btn.setTypeface(AppHelper.loadTypeface("fonts/PaytoneOne-Regular.ttf", PurchaseApplication.getAppContext()));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Premium_Buy_Premium_Clicked");

                ((FunFactsApplication)PurchaseApplication.getAppContext()).purchase(PremiumActivity.this, BuildConfig.SKU_PRO_INAPP);
            }
        });
        // btn now points to the skip button, and the buy button keeps the listener set above.
        btn = findViewById(R.id.skip_button);
        btn.setTypeface(AppHelper.loadTypeface("fonts/PaytoneOne-Regular.ttf", PurchaseApplication.getAppContext()));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Premium_Close_Clicked");

                finish();
            }
        });
    }
}
