/*
 * Shared base for the Robolectric tests. After every test, resetStatics uses reflection to clear
 * the singletons, caches and fake SDK flags. The static helpers drive screens and read back what
 * they did. field resolves a "package.Class.field" path and is used by every reset and by
 * reloadRepository. idle advances the main looper's clock so posted and delayed work runs. started
 * drains the record of started activities, so lastStarted and startedClass see only launches since
 * the previous drain.
 */
package com.galrifen.affirmation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base of the app's tests. Robolectric keeps static fields from one test to the next, so the app's
 * singletons and caches are cleared after each test, before the next one's application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void resetStatics() throws Exception {
        // Each path names a static field set back to null, so the next getInstance builds a fresh
        // object from the new test's application and preferences.
        for (String name : new String[] {"app.ads.Prefs.instance", "app.ads.RemoteConfig.instance",
                "app.ads.InterstitialManager.instance", "app.affirmation.AffirmationRepository.instance",
                "startup.StartupManager.instance", "app.ads.AppHelper.playStoreCache",
                "app.ads.AppHelper.logger", "com.ironsource.mediationsdk.IronSource.interstitialListener"}) {
            field(name).set(null, null);
        }
        // Dates the last interstitial 100 seconds back, so a test's first shouldShow is not
        // blocked by the show interval; PremiumTest expects shouldShow("NEXT") to be true right
        // after this.
        field("app.ads.InterstitialManager.lastShownTime").set(null, System.currentTimeMillis() - 100000);
        // Every test starts with no ad ready and billing available. Owned products and cached
        // typefaces are cleared in place rather than nulled, because the fields hold the
        // collections themselves.
        field("com.ironsource.mediationsdk.IronSource.interstitialReady").set(null, false);
        field("billing.BillingClient.serviceAvailable").set(null, true);
        ((Collection<?>) field("billing.BillingClient.ownedProducts").get(null)).clear();
        ((Map<?, ?>) field("app.ads.AppHelper.typefaceCache").get(null)).clear();
    }

    static Field field(String path) throws Exception {
        // Splits at the last dot, so "startup.StartupManager.instance" gives the class
        // "startup.StartupManager" and the field "instance". setAccessible lets private fields be
        // read and written.
        int dot = path.lastIndexOf('.');
        Field f = Class.forName(path.substring(0, dot)).getDeclaredField(path.substring(dot + 1));
        f.setAccessible(true);
        return f;
    }

    /** As after a restart: the repository loads again from the assets and preferences. */
    static void reloadRepository() throws Exception {
        // Nulling the instance makes the next getInstance build a new repository, so a test sees
        // only what was persisted.
        field("app.affirmation.AffirmationRepository.instance").set(null, null);
    }

    static void idle(long millis) {
        // Runs every main-looper task due within millis and moves the clock that far, which is
        // what lets delayed posts such as StartupManager's check fire.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The affirmation card that home's pager shows now. */
    static QuestionArea shownCard(Activity home) {
        // Flushes pending layout and scroll work first, so child positions are current.
        ShadowLooper.idleMainLooper();
        ViewPager pager = home.findViewById(R.id.in_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset; when
            // no child lines up, for example mid-scroll, the method returns null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (QuestionArea) pager.getChildAt(i);
            }
        }
        return null;
    }

    static String shownAffirmation(Activity home) {
        return text(shownCard(home), R.id.questionTextView);
    }

    static String text(Object parent, int id) {
        // The lookup root may be an activity or a view; the found view must be a TextView or the
        // cast throws.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Row pos of the screen's grid, scrolled into view. */
    static View row(Activity activity, int pos) {
        RecyclerView grid = activity.findViewById(R.id.categoryGrid);
        // Scrolling first makes the RecyclerView bind the row; without it, an off-screen position
        // has no view holder and reading itemView throws.
        grid.scrollToPosition(pos);
        idle(50);
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The activities started since the last call, oldest first. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so this also clears the record.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    static Intent lastStarted() {
        List<Intent> intents = started();
        // Null when nothing was started since the last drain.
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    static String startedClass() {
        Intent intent = lastStarted();
        // Null also for an implicit intent, which has no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Requires a space after the name, so "Test_Event" does not match a log line for
            // "Test_Event_Other".
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }
}
