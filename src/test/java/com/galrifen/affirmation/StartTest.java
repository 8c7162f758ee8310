/*
 * Runs the app's start under Robolectric and checks what the home screen shows and what the
 * affirmation repository holds. The first test launches MainActivity twice: the first launch must
 * show the Personal Growth category, its quote, the desert background and an IronSource banner,
 * and must start DailyRiddleEnableActivity; the second launch must start nothing. The second test
 * reads the repository singleton and checks its category and theme counts and which categories
 * have quotes.
 */
package com.galrifen.affirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.affirmation.AffirmationRepository;
import app.affirmation.Category;

public class StartTest extends AppTest {
    @Test
    public void firstStartShowsHomeBannerAndReminderPromptOnce() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Personal Growth", text(home, R.id.cateTextView));
        assertEquals("I learn something new every day.", shownAffirmation(home));
        assertEquals(R.drawable.themes_desert, shadowOf(home.findViewById(R.id.root).getBackground()).getCreatedFromResId());
        assertTrue(((ViewGroup) home.findViewById(R.id.adView)).getChildAt(0) instanceof IronSourceBannerLayout);
        assertTrue(logged("IronSource_BannerAdLoaded"));
        assertEquals(DailyRiddleEnableActivity.class.getName(), startedClass());

        // A second launch in the same test must start no activity, so the reminder prompt opens
        // only on the first start.
        Robolectric.setupActivity(MainActivity.class);
        assertNull(startedClass());
    }

    @Test
    public void repositoryLoadsEveryCategoryFromTheEncryptedAsset() {
        AffirmationRepository repository = AffirmationRepository.getInstance();
        assertEquals(22, repository.getCategories().size());
        assertEquals(18, repository.getThemes().size());
        for (Category category : repository.getCategories()) {
            // Only these two paths may have no quotes, and every other category needs at least
            // one; the category path is the assertion message.
            boolean own = category.getPath().equals("myown") || category.getPath().equals("favorites");
            assertEquals(category.getPath(), own, repository.getQuotes(category.getPath()).isEmpty());
        }
        assertFalse(repository.getCategories().get(3).isPremium());
        assertTrue(repository.getCategories().get(9).isPremium());
    }
}
