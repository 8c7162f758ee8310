/*
 * Covers the daily affirmation: StartupManager's timed opening of DailyRiddleActivity, the
 * screen's buttons, its handling of a missing affirmation extra, and random quotes that leave out
 * premium categories. daily builds the screen through its full lifecycle from an intent carrying
 * the text. answer clicks a button of the latest AlertDialog and lets the looper run.
 */
package com.galrifen.affirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.affirmation.Affirmation;
import app.affirmation.AffirmationRepository;
import app.affirmation.AppPrefs;
import app.affirmation.Category;

public class DailyTest extends AppTest {
    private static DailyRiddleActivity daily(String affirmation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyRiddleActivity.class);
        // A null argument leaves the extra out, to test the screen without one.
        if (affirmation != null) {
            intent.putExtra("EXTRA_KEY_RIDDLE", affirmation);
        }
        return Robolectric.buildActivity(DailyRiddleActivity.class, intent).setup().get();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void theDailyAffirmationOpensOnceADayWhileTheReminderIsOn() {
        // A full day of checks with the reminder off starts nothing, because showDailyIfDue
        // returns before any launch.
        idle(24 * 60 * 60 * 1000L);
        assertNull(startedClass());
        AppPrefs.setDailyReminderEnabled(true);
        // A last show 25 hours ago is past the 24-hour gap; checks run every ten minutes, so
        // idling ten minutes reaches one and opens the screen.
        AppPrefs.setShowTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        idle(10 * 60 * 1000L);
        Intent intent = lastStarted();
        assertEquals(DailyRiddleActivity.class.getName(), intent.getComponent().getClassName());
        String affirmation = intent.getStringExtra("EXTRA_KEY_RIDDLE");
        assertTrue(affirmation, affirmation.length() > 0);
        // An hour later the checks still run, but the show time now equals the launch just made,
        // less than a day ago, so nothing opens.
        idle(60 * 60 * 1000L);
        assertNull(startedClass());

        DailyRiddleActivity screen = daily(affirmation);
        assertEquals(affirmation, text(screen, R.id.riddle_text_view));
    }

    @Test
    public void disableAsksAndOnlyYesTurnsTheReminderOff() {
        AppPrefs.setDailyReminderEnabled(true);
        DailyRiddleActivity screen = daily("I am brave.");
        click(screen, R.id.disable_button);
        // The negative answer keeps the reminder on; only the positive answer turns it off.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppPrefs.isDailyReminderEnabled());
        click(screen, R.id.disable_button);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppPrefs.isDailyReminderEnabled());
        click(screen, R.id.close_button);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void viewMoreOpensHomeWhichLogsTheDailyOpen() {
        DailyRiddleActivity screen = daily("I am brave.");
        click(screen, R.id.view_answer_button);
        assertTrue(screen.isFinishing());
        Intent intent = lastStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Creating home from the forwarded intent is what logs Daily_Fact_Opened.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(logged("Daily_Fact_Opened"));
    }

    @Test
    public void anIntentWithoutARiddleClosesTheScreen() {
        assertTrue(daily(null).isFinishing());
        // An extra under another key still counts as no affirmation, so the screen closes.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), DailyRiddleActivity.class).putExtra("EXTRA_KEY_ANSWER", "x");
        assertTrue(Robolectric.buildActivity(DailyRiddleActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void randomQuotesSkipPremiumCategoriesWithoutPremium() {
        List<String> premium = new ArrayList<>();
        for (Category category : AffirmationRepository.getInstance().getCategories()) {
            if (category.isPremium()) {
                for (Affirmation affirmation : AffirmationRepository.getInstance().getQuotes(category.getPath())) {
                    premium.add(affirmation.getText());
                }
            }
        }
        // Twelve draws, each of which must avoid every premium text, since the reset leaves the
        // user without premium.
        for (int i = 0; i < 12; i++) {
            Affirmation quote = AffirmationRepository.getInstance().getRandomQuote();
            assertFalse(quote.getText(), premium.contains(quote.getText()));
        }
    }
}
