/*
 * Hosts the home screen: a HomeFragment in mainLayout, a themed background, an IronSource banner
 * in the ad container, and interstitial setup. onCreate prepares the ads and the first fragment
 * and opens DailyRiddleEnableActivity once. onResume re-reads the theme and category preferences
 * and swaps in a fresh HomeFragment each time, so preference changes made on other screens show on
 * return. onNewIntent stores the new intent before handleDailyAffirmationIntent reads its extras.
 */
package com.galrifen.affirmation;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ads.AppHelper;
import app.ads.InterstitialManager;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.List;

import app.affirmation.AffirmationRepository;
import app.affirmation.AppPrefs;
import app.affirmation.Theme;

public class MainActivity extends base.BaseActivity
{
    public static String secretKey = "kd93Jx0q";

    RelativeLayout rootLayout;
    FrameLayout adContainer;

    int categoryIndex = 0;
    int backgroundIndex = 0;

    HomeFragment fragment;

    /**
     * Only logs an event when the intent carries is_open_from_daily_fact set to true, as
     * DailyRiddleActivity sends it. An intent without extras returns at once.
     */
    void handleDailyAffirmationIntent()
    {
        if (getIntent().getExtras() == null)
        {
            return;
        }

           boolean isOpenDailyReminder = getIntent().getExtras().getBoolean("is_open_from_daily_fact", false);
        if (isOpenDailyReminder) {
            AppHelper.logEvent("Daily_Fact_Opened");
        }
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            FragmentManager fManager = getFragmentManager();
            // With more than one back stack entry, popping with a null name and
            // POP_BACK_STACK_INCLUSIVE clears the whole stack and stays on this screen, for
            // example going from 3 entries to 0. With 0 or 1 entries the default back behaviour
            // runs. Any exception is logged and swallowed.
            if (fManager.getBackStackEntryCount() > 1) {
                fManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                super.onBackPressed();
            }
        }
        catch (Exception error)
        {
            AppHelper.logEvent("onBackPressed error");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);

        adContainer = findViewById(R.id.adView);

        // INVISIBLE hides the container but keeps its space in the layout, and the banner below is
        // still created and loaded.
        if (AppHelper.isPremium()) {
            adContainer.setVisibility(View.INVISIBLE);
        }


        // Create a banner
        IronSourceBannerLayout banner = IronSource.createBanner(this, ISBannerSize.BANNER);

        FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Index 0 puts the banner before any children already in the container, at full width and
        // wrapped height.
        adContainer.addView( banner, 0, layoutParams );

        // Set the banner listener
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                AppHelper.logEvent("IronSource_BannerAdLoaded");
                // Called after a banner ad has been successfully loaded
            }
            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                AppHelper.logEvent("IronSource_BannerAdLoadFailed");
                // Called after a banner has attempted to load an ad but failed.
            }
            @Override
            public void onBannerAdClicked() {
                AppHelper.logEvent("IronSource_BannerAdClicked");
                // Called after a banner has been clicked.
            }
            @Override
            public void onBannerAdScreenPresented() {
                AppHelper.logEvent("IronSource_BannerAdScreenPresented");
                // Called when a banner is about to present a full screen content.
            }
            @Override
            public void onBannerAdScreenDismissed() {
                AppHelper.logEvent("IronSource_BannerAdScreenDismissed");
                // Called after a full screen content has been dismissed
            }
            @Override
            public void onBannerAdLeftApplication() {
                AppHelper.logEvent("IronSource_BannerAdLeftApplication");
                // Called when a user would be taken out of the application context.
            }
        });

        // Load the banner
        IronSource.loadBanner(banner);

        categoryIndex = AppPrefs.getCurrentCategoryIndex();
        fragment = new HomeFragment();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of losing it if the activity is restored.
        transaction.replace(R.id.mainLayout, fragment);
        transaction.commitAllowingStateLoss();

        rootLayout = findViewById(R.id.root);

        InterstitialManager.getInstance().init(this, false);

        AppHelper.logEvent("Home_View_Created");

        handleDailyAffirmationIntent();

        // The flag is set before the activity starts, so the enable prompt appears only while
        // enable_daily_tips is still unset.
        if (!AppHelper.getBoolFlag("enable_daily_tips")) {
            AppHelper.setFlag("enable_daily_tips");
            startActivity(new Intent(this, DailyRiddleEnableActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this intent, which handleDailyAffirmationIntent then
        // reads.
        setIntent(intent);

        handleDailyAffirmationIntent();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);

        if (AppHelper.isPremium()) {
            adContainer.setVisibility(View.INVISIBLE);
        }

        backgroundIndex = AppPrefs.getCurrentThemeIndex();
        // A stored index of -1 becomes 0. An index of 5 with three themes fails the size check,
        // and the background is left as it was.
        if (backgroundIndex < 0) {
            backgroundIndex = 0;
        }
        List<Theme> themes = AffirmationRepository.getInstance().getThemes();
        if (backgroundIndex < themes.size()) {
            rootLayout.setBackgroundResource(themes.get(backgroundIndex).getThumbnailId());
        }

        // The category index is clamped only from below at 0, and it reaches the new fragment
        // through saveCategoryIndex with no upper bound check here.
        categoryIndex = AppPrefs.getCurrentCategoryIndex();
        if (categoryIndex < 0) {
            categoryIndex = 0;
        }
        // A new fragment replaces the old one on every resume, including the first resume right
        // after onCreate, so the fragment built in onCreate is soon replaced.
        fragment = new HomeFragment();
        fragment.saveCategoryIndex(categoryIndex);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.mainLayout, fragment);
        transaction.commitAllowingStateLoss();
    }
}
