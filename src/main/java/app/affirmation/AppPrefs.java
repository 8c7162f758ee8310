/*
 * Provides static getters and setters for the app's preference keys over the shared Prefs
 * instance. Category and theme indexes default to -1 to mean unset, which AffirmationRepository
 * replaces with 3. The answer click count starts at 1.
 */
package app.affirmation;

import app.ads.Prefs;

public class AppPrefs {

  public static int getAnswerClickedCount() {
    return Prefs.getInstance().getInt("PREF_KEY_ANSWER_CLICKED_COUNT", 1);
  }

  public static int getCurrentCategoryIndex() {
    return Prefs.getInstance().getInt("PREF_CURRENT_CATEGORY_INDEX", -1);
  }

  public static int getCurrentThemeIndex() {
    return Prefs.getInstance().getInt("PREF_CURRENT_THEME_INDEX", -1);
  }

  /**
   * Reads and then writes, so the first call moves the count from its default 1 to 2.
   */
  public static void incrementAnswerClickedCount() {
    Prefs.getInstance()
        .putInt("PREF_KEY_ANSWER_CLICKED_COUNT", getAnswerClickedCount() + 1);

  }

  public static boolean isDailyReminderEnabled() {
    return Prefs.getInstance().getBoolean("dl_e_manual", false);
  }

  /**
   * The first read seeds the current time, so later reads return that fixed value and not the 0
   * fallback until setShowTime replaces it.
   */
  public static long getShowTime() {
    if (!Prefs.getInstance()
        .contains("dl_show_time")) {
      Prefs.getInstance()
          .putLong("dl_show_time", System.currentTimeMillis());
    }
    return Prefs.getInstance().getLong("dl_show_time", 0);
  }

  public static boolean hasRateShown() {
    return Prefs.getInstance().getBoolean("PREF_KEY_RATE_HAS_SHOWN", false);
  }

  public static void setCurrentCategoryIndex(int index) {
    Prefs.getInstance().putInt("PREF_CURRENT_CATEGORY_INDEX", index);
  }

  public static void setCurrentThemeIndex(int index) {
    Prefs.getInstance().putInt("PREF_CURRENT_THEME_INDEX", index);
  }

  public static void setDailyReminderEnabled(boolean enabled) {
    Prefs.getInstance().putBoolean("dl_e_manual", enabled);
  }

  public static void setShowTime(long time) {
    Prefs.getInstance().putLong("dl_show_time", time);
  }

  public static void setRateShown() {
    Prefs.getInstance().putBoolean("PREF_KEY_RATE_HAS_SHOWN", true);
  }
}
