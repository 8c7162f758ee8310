package com.galrifen.affirmation;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: Robolectric creates the application from the manifest and starts MainActivity;
 * then it prints what home shows. Not a test (surefire's patterns leave it out); the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Category: " + ((TextView) home.findViewById(R.id.cateTextView)).getText());
        System.out.println("Affirmation: " + AppTest.shownAffirmation(home));
    }
}
