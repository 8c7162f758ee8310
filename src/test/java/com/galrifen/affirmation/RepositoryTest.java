/*
 * Checks how AffirmationRepository persists favourites and own quotes across a reload;
 * reloadRepository drops the singleton, so the next getInstance reads only the stored data.
 */
package com.galrifen.affirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import app.affirmation.Affirmation;
import app.affirmation.AffirmationRepository;
import app.affirmation.Category;

public class RepositoryTest extends AppTest {
    private static AffirmationRepository repository() {
        return AffirmationRepository.getInstance();
    }

    @Test
    public void favouritesLoadBackInTimestampOrderWithTheirTimestamps() throws Exception {
        repository().getQuotes("morning").get(4).setFavorite(true);
        // One second of looper clock between favourites gives distinct, rising timestamps, so the
        // reload order can be checked against them.
        idle(1000);
        repository().getQuotes("business").get(2).setFavorite(true);
        idle(1000);
        repository().getQuotes("morning").get(1).setFavorite(true);
        List<Affirmation> before = repository().getQuotes("favorites");
        long[] times = {before.get(0).getTimestamp(), before.get(1).getTimestamp(), before.get(2).getTimestamp()};
        assertTrue(times[0] < times[1] && times[1] < times[2]);

        reloadRepository();
        List<Affirmation> after = repository().getQuotes("favorites");
        // After the reload, favourites come back in the order they were favourited and keep their
        // exact timestamps.
        assertEquals("I greet the day with energy.", after.get(0).getText());
        assertEquals("I lead with honesty and care.", after.get(1).getText());
        assertEquals("I wake up ready for the day.", after.get(2).getText());
        for (int i = 0; i < 3; i++) {
            assertEquals(times[i], after.get(i).getTimestamp());
        }
        // isFavorite takes a category path and an index within it.
        assertTrue(repository().isFavorite("morning", 4));
    }

    @Test
    public void removingAnOwnQuoteShiftsLaterFavouritesAndTheLevel() throws Exception {
        for (String text : new String[] {"a", "b", "c"}) {
            repository().addOwnQuote(text);
        }
        List<Affirmation> own = repository().getQuotes("myown");
        own.get(0).setFavorite(true);
        own.get(2).setFavorite(true);
        Category myOwn = repository().getMyOwnCategory();
        myOwn.setLevel(2);
        // Removing b at index 1 moves c from index 2 to index 1, and its favourite moves with it.
        // The level 2 lay past the removed index, so it drops to 1.
        repository().removeOwnQuote(own.get(1));
        assertEquals(1, myOwn.getLevel());
        assertTrue(repository().isFavorite("myown", 1));
        assertFalse(repository().isFavorite("myown", 2));

        reloadRepository();
        List<Affirmation> favorites = repository().getQuotes("favorites");
        // Only a and c remain as favourites after the reload, in their original order.
        assertEquals(2, favorites.size());
        assertEquals("a", favorites.get(0).getText());
        assertEquals("c", favorites.get(1).getText());
    }
}
