/*
 * Drives the home screen: browsing with buttons and swipes, the stored level of each category,
 * play mode, favourites, sharing, the empty state, the rate prompt and interstitials. home creates
 * a fresh MainActivity and discards what it started, so later checks on started see only the step
 * under test. next clicks next and idles 300 ms for the page change. FIRST, SECOND and LAST are
 * the first, second and last affirmations of the category at index 3, which is shown by default.
 */
package com.galrifen.affirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ht.commons.rate.RateGuideActivity;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.ads.InterstitialManager;
import app.ads.Prefs;
import app.affirmation.Affirmation;
import app.affirmation.AffirmationRepository;
import app.affirmation.AppPrefs;

public class HomeTest extends AppTest {
    static final String FIRST = "I learn something new every day.";
    static final String SECOND = "I am becoming the best version of myself.";
    static final String LAST = "I am proud of how far I have come.";

    private static MainActivity home() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        started();
        return home;
    }

    private static void next(MainActivity home) {
        click(home, R.id.next);
        idle(300);
    }

    /** A user's swipe of most of a page, left (to the next page) or right. */
    private static void swipe(ViewPager pager, boolean left) {
        // A fake drag of 70 percent of the width, well past halfway, makes the pager settle on the
        // neighbouring page. The loop then advances the clock in 50 ms steps and calls
        // computeScroll so the settling scroll finishes.
        pager.beginFakeDrag();
        pager.fakeDragBy((left ? -0.7f : 0.7f) * pager.getWidth());
        pager.endFakeDrag();
        for (int i = 0; i < 20; i++) {
            idle(50);
            pager.computeScroll();
        }
        idle(50);
    }

    @Test
    public void nextAndPrevBrowseAndTheLevelSurvivesARestart() {
        MainActivity home = home();
        View prev = home.findViewById(R.id.prev);
        // On the first card, prev is disabled and dimmed to 0.4 alpha; from the second card it is
        // enabled at full alpha.
        assertFalse(prev.isEnabled());
        assertEquals(0.4f, prev.getAlpha(), 0.001);
        // Two nexts and one prev end on the second affirmation.
        next(home);
        next(home);
        click(home, R.id.prev);
        idle(300);
        assertEquals(SECOND, shownAffirmation(home));
        assertTrue(prev.isEnabled());
        assertEquals(1f, prev.getAlpha(), 0.001);

        // A new home shows the same card, so the level was stored.
        assertEquals(SECOND, shownAffirmation(home()));
    }

    @Test
    public void swipingSelectsPagesAndWrapsFromTheLastToTheFirst() {
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.in_viewpager);
        swipe(pager, true);
        assertEquals(SECOND, shownAffirmation(home));
        // A swipe stores the level in the category at index 3, and 1 means the second affirmation.
        assertEquals(1, AffirmationRepository.getInstance().getCategories().get(3).getLevel());
        swipe(pager, false);
        swipe(pager, false);
        // From the second card, one right swipe reaches the first and the next wraps to the last,
        // shown at pager item 5.
        assertEquals(LAST, shownAffirmation(home));
        assertEquals(5, pager.getCurrentItem());
        swipe(pager, true);
        // A left swipe from the last wraps to the first, shown at item 1, not item 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(FIRST, shownAffirmation(home));
    }

    @Test
    public void aStoredLevelPastTheEndIsClampedToTheLast() {
        // A level of 99 is past the end; the test expects it clamped to 4, the last index, and
        // stored.
        AffirmationRepository.getInstance().getCategories().get(3).setLevel(99);
        MainActivity home = home();
        assertEquals(LAST, shownAffirmation(home));
        assertEquals(4, AffirmationRepository.getInstance().getCategories().get(3).getLevel());
    }

    @Test
    public void playModeHidesThePanelAdvancesEveryTenSecondsAndBackStopsIt() {
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.in_viewpager);
        click(home, R.id.home_play_button);
        idle(600);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.bottomPanel).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.back).getVisibility());
        // Play mode, once its 600 ms transition is over, hides the bottom panel and shows back;
        // ten seconds later the pager has moved from item 1 to item 2.
        idle(10000);
        assertEquals(2, pager.getCurrentItem());
        click(home, R.id.back);
        idle(600);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottomPanel).getVisibility());
        // After back, 30 more seconds leave the pager on item 2, so the timer has stopped.
        idle(30000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theHeartsFavouriteAndTheFavouriteSurvivesARestart() throws Exception {
        MainActivity home = home();
        // The heart on the card saves FIRST as a favourite; reloading the repository shows it was
        // persisted.
        shownCard(home).findViewById(R.id.favorite_button).performClick();
        reloadRepository();
        List<Affirmation> favorites = AffirmationRepository.getInstance().getQuotes("favorites");
        assertEquals(FIRST, favorites.get(0).getText());
        assertTrue(favorites.get(0).isFavorite());

        home = home();
        // A second tap on the card's heart removes the favourite. The bottom panel's heart adds it
        // back, and the card shows the change.
        shownCard(home).findViewById(R.id.favorite_button).performClick();
        assertTrue(AffirmationRepository.getInstance().getQuotes("favorites").isEmpty());
        home.findViewById(R.id.bottomPanel).findViewById(R.id.favorite_button).performClick();
        assertTrue(shownCard(home).getAffirmation().isFavorite());
        assertEquals(FIRST, AffirmationRepository.getInstance().getQuotes("favorites").get(0).getText());
    }

    @Test
    public void aHomeCreatedWithoutAnIndexShowsTheChosenCategory() {
        AppPrefs.setCurrentCategoryIndex(5);
        home();
        // Built only through create and start, with no index extra; the heading must still show
        // the stored category, index 5.
        MainActivity created = Robolectric.buildActivity(MainActivity.class).create().start().get();
        idle(0);
        assertEquals("Business", text(created, R.id.cateTextView));
    }

    @Test
    public void homeAndCardShareSendTheAffirmation() {
        MainActivity home = home();
        // After a swipe to SECOND, home's share starts a chooser whose EXTRA_INTENT is the send.
        // The card's own share starts the send directly.
        swipe(home.findViewById(R.id.in_viewpager), true);
        click(home, R.id.share_button);
        Intent send = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(SECOND));

        shownCard(home).findViewById(R.id.share_button).performClick();
        send = lastStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(SECOND));
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyStateUntilOneIsFavourited() {
        // Favourites are empty after the reset, so the pager is hidden and the empty view inside
        // question2 is shown.
        AppPrefs.setCurrentCategoryIndex(AffirmationRepository.favoritesIndex);
        MainActivity home = home();
        assertEquals("Favorites", text(home, R.id.cateTextView));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.in_viewpager).getVisibility());
        ViewGroup card = home.findViewById(R.id.question2);
        assertEquals(View.VISIBLE, card.findViewById(R.id.empty).getVisibility());

        // Favouriting the third morning quote makes a new home show it as the favourites card.
        AffirmationRepository.getInstance().getQuotes("morning").get(2).setFavorite(true);
        home = home();
        assertEquals("I start this morning with a smile.", shownAffirmation(home));
    }

    @Test
    public void theRatePromptOpensOnceAtThePingCount() {
        MainActivity home = home();
        // Three nexts start nothing; the fourth, when five cards have been shown counting the
        // first, opens the rate guide, and the fifth does not open it again.
        for (int i = 0; i < 3; i++) {
            next(home);
        }
        assertNull(startedClass());
        next(home);
        Intent rate = lastStarted();
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        next(home);
        assertNull(startedClass());

        RateGuideActivity guide = Robolectric.buildActivity(RateGuideActivity.class, rate).setup().get();
        // Child 2 of the guide's layout sends a mail with the app subject, and child 1 opens the
        // store page for this package.
        ViewGroup layout = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(2).performClick();
        Intent mail = lastStarted();
        assertEquals("mailto:contact@app.example", mail.getDataString());
        assertEquals("Android Affirmations", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        layout.getChildAt(1).performClick();
        assertEquals("market://details?id=com.galrifen.affirmation", lastStarted().getDataString());
    }

    @Test
    public void anInterstitialFollowsPopUpNextIntervalUsesAndItsWaitAlwaysEnds() throws Exception {
        // Sets the installer package and marks the rate prompt as already shown, so the fourth
        // next reaches the interstitial path instead of the rate guide.
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName("com.galrifen.affirmation", "com.android.vending");
        AppPrefs.setRateShown();
        MainActivity home = home();
        for (int i = 0; i < 3; i++) {
            next(home);
        }
        assertNull(ShadowDialog.getLatestDialog());
        // PopUpNextInterval is 3 in the default config. The fourth next shows a progress dialog,
        // which closes within 1100 ms, and the stored show count becomes 4.
        next(home);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressDialog && hud.isShowing());
        idle(1100);
        assertFalse(hud.isShowing());
        assertTrue(logged("Interstitial_Shown_NEXT"));
        assertEquals(4, Prefs.getInstance().getInt("last_interstitial_show_count", 0));

        // The ad stops being ready during the loading delay, then the network fails to show one.
        InterstitialManager.lastShownTime = 0;
        // With the interval cleared, four more nexts reach a count of 8 and start the wait again.
        for (int i = 0; i < 4; i++) {
            next(home);
        }
        field("com.ironsource.mediationsdk.IronSource.interstitialReady").set(null, false);
        idle(1100);
        // Even with no ad ready, the wait ends and the count stays 8.
        assertEquals(8, Prefs.getInstance().getInt("last_interstitial_show_count", 0));
        Prefs.getInstance().putInt("last_interstitial_show_count", 0);
        ((InterstitialListener) field("com.ironsource.mediationsdk.IronSource.interstitialListener").get(null))
                .onInterstitialAdShowFailed(new IronSourceError(509, "expired"));
        // The show failure writes the count, 8, back over the 0 stored just before.
        assertEquals(8, Prefs.getInstance().getInt("last_interstitial_show_count", 0));
    }
}
