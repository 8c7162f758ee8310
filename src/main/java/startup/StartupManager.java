/*
 * Opens DailyRiddleActivity with a random affirmation once a day. It does so only while the daily
 * reminder is on, at least a day has passed since the last show, and the screen is on and
 * unlocked. One Handler on the main looper runs checkTask, which checks and then posts itself
 * again, so after start the check repeats every ten minutes. start first removes any pending run
 * of the task, so calling it twice still leaves a single chain.
 */
package startup;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galrifen.affirmation.DailyRiddleActivity;

import app.ads.AppHelper;
import app.ads.PurchaseApplication;
import app.affirmation.Affirmation;
import app.affirmation.AffirmationRepository;
import app.affirmation.AppPrefs;

/**
 * Shows the daily affirmation: checks at start and then every CHECK_INTERVAL on the main looper,
 * and opens DailyRiddleActivity once a day while the daily reminder is on and the screen is on and
 * unlocked.
 */
public class StartupManager {
    /**
     * Ten minutes between checks, or 600,000 ms; DAY is 86,400,000 ms.
     */
    static final long CHECK_INTERVAL = 10 * 60 * 1000L;
    static final long DAY = 24 * 60 * 60 * 1000L;

    private static StartupManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            showDailyIfDue();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public static StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void start() {
        handler.removeCallbacks(checkTask);
        checkTask.run();
    }

    /**
     * The show time is written only after startActivity, so the day counts from the last real
     * launch. Shown at time t, a check at t plus 23 hours returns early, and the first check at or
     * after t plus 24 hours opens the screen again. When no random quote is found, the time stays
     * unchanged and the next check tries again.
     */
    void showDailyIfDue() {
        long now = System.currentTimeMillis();
        if (!AppPrefs.isDailyReminderEnabled() || now - AppPrefs.getShowTime() < DAY
                || !PurchaseApplication.isScreenOn() || AppHelper.isKeyguardLocked()) {
            return;
        }
        Affirmation affirmation = AffirmationRepository.getInstance().getRandomQuote();
        if (affirmation == null) {
            return;
        }
        Context context = PurchaseApplication.getAppContext();
        Intent intent = new Intent(context, DailyRiddleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_KEY_RIDDLE", affirmation.getText());
        context.startActivity(intent);
        AppPrefs.setShowTime(now);
    }
}
