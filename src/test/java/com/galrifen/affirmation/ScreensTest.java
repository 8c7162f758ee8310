/*
 * Walks the secondary screens: the category and theme pickers, the profile list, the
 * own-affirmation and favourite lists with their action dialogs, and the reminder prompt. open
 * sets up an activity and drains the activities it started. image reads the drawable resource an
 * ImageView was created from. placeholder reads the first row of an empty list, which is then a
 * plain TextView. dialog returns the most recently created dialog.
 */
package com.galrifen.affirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import app.ads.Prefs;
import app.affirmation.AffirmationRepository;
import app.affirmation.AppPrefs;
import app.affirmation.Category;
import app.affirmation.Theme;

public class ScreensTest extends AppTest {
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.setupActivity(screen);
        started();
        return activity;
    }

    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String placeholder(Activity screen) {
        return ((TextView) row(screen, 0)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void categoriesMarkTheCurrentLockPremiumAndPickAFreeOne() {
        Set<Integer> icons = new HashSet<>();
        for (Category category : AffirmationRepository.getInstance().getCategories()) {
            icons.add(category.getIconResId());
        }
        // The categories use 22 distinct icon ids.
        assertEquals(22, icons.size());

        CategoryActivity screen = open(CategoryActivity.class);
        // Row 3, the current category, shows the chosen mark, and row 2, a premium category, shows
        // a lock.
        assertEquals(R.drawable.chosen, image(row(screen, 3), R.id.chosen));
        assertEquals(R.drawable.lock, image(row(screen, 2), R.id.chosen));
        assertEquals(R.drawable.cate_new_beginnings, image(row(screen, 4), R.id.bg));
        // Tapping the locked row opens PremiumActivity and leaves the current index at 3; the
        // unlock button opens it too.
        row(screen, 2).findViewById(R.id.bg).performClick();
        assertEquals(PremiumActivity.class.getName(), startedClass());
        assertEquals(3, AppPrefs.getCurrentCategoryIndex());
        click(screen, R.id.unlock);
        assertEquals(PremiumActivity.class.getName(), startedClass());

        // Picking the free row 4 closes the picker, and a new home shows its name.
        row(screen, 4).findViewById(R.id.bg).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("New Beginnings", text(open(MainActivity.class), R.id.cateTextView));
        CategoryActivity again = open(CategoryActivity.class);
        click(again, R.id.cancel);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPickedThemeSetsHomesBackgroundAndTheCardsFont() {
        Set<Integer> previews = new HashSet<>();
        for (Theme theme : AffirmationRepository.getInstance().getThemes()) {
            previews.add(theme.getPreviewId());
        }
        // The themes use 18 distinct preview ids.
        assertEquals(18, previews.size());

        ThemeActivity screen = open(ThemeActivity.class);
        assertEquals(R.drawable.themes_chalk_preview, image(row(screen, 1), R.id.bg));
        // Picking row 1, chalk, closes the picker. Home's root then gets the chalk background, and
        // the card text gets the theme's font.
        row(screen, 1).findViewById(R.id.bg).performClick();
        assertTrue(screen.isFinishing());
        MainActivity home = open(MainActivity.class);
        assertEquals(R.drawable.themes_chalk, shadowOf(home.findViewById(R.id.root).getBackground()).getCreatedFromResId());
        Theme chalk = AffirmationRepository.getInstance().getThemes().get(1);
        assertEquals(chalk.getFont(), ((TextView) shownCard(home).findViewById(R.id.questionTextView)).getTypeface());

        // On a second picker, unlock opens PremiumActivity and cancel closes the screen.
        ThemeActivity again = open(ThemeActivity.class);
        click(again, R.id.unlock);
        assertEquals(PremiumActivity.class.getName(), startedClass());
        click(again, R.id.cancel);
        assertTrue(again.isFinishing());
    }

    @Test
    public void profileRowsToggleTheReminderAndOpenTheirScreens() {
        ProfileActivity screen = open(ProfileActivity.class);
        View reminder = row(screen, 0);
        assertEquals("Daily reminder", text(reminder, R.id.desc));
        // The switch flips the stored reminder and shows the on drawable while it is enabled.
        reminder.findViewById(R.id.switch_button).performClick();
        assertTrue(AppPrefs.isDailyReminderEnabled());
        assertEquals(R.drawable.reminder_on, shadowOf(reminder.findViewById(R.id.switch_button).getBackground()).getCreatedFromResId());
        reminder.findViewById(R.id.switch_button).performClick();
        assertFalse(AppPrefs.isDailyReminderEnabled());
        // Row 1 opens favourites, row 2 the own affirmations, and both the premium and unlock
        // buttons open PremiumActivity.
        row(screen, 1).performClick();
        assertEquals(FavoriteActivity.class.getName(), startedClass());
        row(screen, 2).performClick();
        assertEquals(AddAffirmationActivity.class.getName(), startedClass());
        click(screen, R.id.premium_button);
        assertEquals(PremiumActivity.class.getName(), startedClass());
        click(screen, R.id.unlock);
        assertEquals(PremiumActivity.class.getName(), startedClass());
        click(screen, R.id.cancel);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownAffirmationsAreAddedOpenedEditedSharedAndDeleted() {
        AddAffirmationActivity screen = open(AddAffirmationActivity.class);
        // An empty list shows a placeholder text as its only row.
        assertEquals("No own affirmations yet: tap Add", placeholder(screen));
        click(screen, R.id.add);
        ((EditText) dialog().findViewById(R.id.editText)).setText("I finish what I start.");
        dialog().findViewById(R.id.ok).performClick();
        // OK closes the dialog, adds the quote to the list and writes it to the
        // PREF_YOUR_OWN_AFFIRMATION_DATA preference.
        assertFalse(dialog().isShowing());
        assertTrue(Prefs.getInstance().getString("PREF_YOUR_OWN_AFFIRMATION_DATA", "").contains("I finish what I start."));
        assertEquals("I finish what I start.", text(row(screen, 0), R.id.desc));

        // Tapping the row opens home showing that quote.
        row(screen, 0).performClick();
        assertEquals(MainActivity.class.getName(), startedClass());
        assertEquals("I finish what I start.", shownAffirmation(open(MainActivity.class)));

        // The edit button opens an action dialog; share starts a chooser around a send of the
        // text.
        row(screen, 0).findViewById(R.id.edit_button).performClick();
        Dialog actions = dialog();
        actions.findViewById(R.id.share).performClick();
        Intent send = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("I finish what I start."));
        row(screen, 0).findViewById(R.id.edit_button).performClick();
        dialog().findViewById(R.id.cancel).performClick();
        assertFalse(dialog().isShowing());
        row(screen, 0).findViewById(R.id.edit_button).performClick();
        // Edit opens the text dialog prefilled with the current quote, and OK updates both the row
        // and the stored preference.
        dialog().findViewById(R.id.edit).performClick();
        EditText edit = dialog().findViewById(R.id.editText);
        assertEquals("I finish what I start.", edit.getText().toString());
        edit.setText("I finish what matters.");
        dialog().findViewById(R.id.ok).performClick();
        assertEquals("I finish what matters.", text(row(screen, 0), R.id.desc));
        assertTrue(Prefs.getInstance().getString("PREF_YOUR_OWN_AFFIRMATION_DATA", "").contains("I finish what matters."));

        row(screen, 0).findViewById(R.id.edit_button).performClick();
        // Delete empties the category and stores an empty JSON array.
        dialog().findViewById(R.id.delete).performClick();
        assertTrue(AffirmationRepository.getInstance().getQuotes("myown").isEmpty());
        assertEquals("[]", Prefs.getInstance().getString("PREF_YOUR_OWN_AFFIRMATION_DATA", ""));
    }

    @Test
    public void favoritesAreListedOpenedSharedAndUnfavorited() {
        FavoriteActivity screen = open(FavoriteActivity.class);
        assertEquals("No favorites yet: tap the heart on an affirmation", placeholder(screen));
        // With no favourites, add still opens a dialog, which cancel closes.
        click(screen, R.id.add);
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.cancel).performClick();

        // After a kids quote is favourited, a new screen lists it. Tapping the row opens home in
        // the favourites category at that card.
        AffirmationRepository.getInstance().getQuotes("kids").get(1).setFavorite(true);
        screen = open(FavoriteActivity.class);
        assertEquals("I am kind to my friends.", text(row(screen, 0), R.id.desc));
        row(screen, 0).performClick();
        assertEquals(MainActivity.class.getName(), startedClass());
        MainActivity home = open(MainActivity.class);
        assertEquals("Favorites", text(home, R.id.cateTextView));
        assertEquals("I am kind to my friends.", shownAffirmation(home));

        row(screen, 0).findViewById(R.id.edit_button).performClick();
        dialog().findViewById(R.id.share).performClick();
        Intent send = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("I am kind to my friends."));
        row(screen, 0).findViewById(R.id.edit_button).performClick();
        dialog().findViewById(R.id.cancel).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(1, AffirmationRepository.getInstance().getQuotes("favorites").size());
        row(screen, 0).findViewById(R.id.edit_button).performClick();
        // Unfavorite empties the favourites, and the list falls back to its placeholder.
        dialog().findViewById(R.id.unfavorite).performClick();
        assertTrue(AffirmationRepository.getInstance().getQuotes("favorites").isEmpty());
        assertEquals("No favorites yet: tap the heart on an affirmation", placeholder(screen));
    }

    @Test
    public void theReminderPromptEnablesOrSkips() {
        // Skip closes the prompt without enabling the reminder, while enable closes it and turns
        // the reminder on.
        DailyRiddleEnableActivity prompt = open(DailyRiddleEnableActivity.class);
        click(prompt, R.id.skip_button);
        assertTrue(prompt.isFinishing());
        assertFalse(AppPrefs.isDailyReminderEnabled());
        prompt = open(DailyRiddleEnableActivity.class);
        click(prompt, R.id.enable_button);
        assertTrue(prompt.isFinishing());
        assertTrue(AppPrefs.isDailyReminderEnabled());
    }
}
