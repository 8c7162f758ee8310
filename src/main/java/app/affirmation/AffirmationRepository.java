/*
 * Builds one in-memory store of affirmation categories, their quotes and display themes, and keeps
 * the user's own quotes and favorites in step with preferences. The private constructor runs once
 * through getInstance. It registers the categories in a fixed order, fills quotesByCategory from
 * an AES-encrypted JSON asset, appends the user's own quotes, and then rebuilds favorites from
 * saved positions. Each step adds to lists that the previous step created. Favorites live both as
 * category-to-position sets in favoriteIndexes and as Affirmation objects in the sorted
 * "favorites" list. Every mutator writes back to Prefs right after changing memory.
 */
package app.affirmation;

import com.galrifen.affirmation.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdLogger;
import app.ads.AppHelper;
import app.ads.Prefs;
import app.ads.PurchaseApplication;

public class AffirmationRepository {
  //dont change sequence of the categories
  public static int myOwnIndex;
  public static int favoritesIndex;

  private static AffirmationRepository instance;
  /**
   * Categories in display order; a position in this list is what the stored current-category index
   * refers to.
   */
  List<Category> categories = new ArrayList<Category>();
  /**
   * Quote lists keyed by space-free category path; getQuotes hands out these same lists, so
   * callers that add to or remove from them change the store.
   */
  Map<String, List<Affirmation>> quotesByCategory = new HashMap<String, List<Affirmation>>();
  List<Theme> themes = new ArrayList<Theme>();
  /**
   * Favorites per category path, stored as positions in that category's quote list; they stay
   * valid only while that list keeps its order, which is why removeOwnQuote shifts them.
   */
  Map<String, Set<Integer>> favoriteIndexes = new HashMap<String, Set<Integer>>();

  private AffirmationRepository() {
    //your own affirmations
    categories.add(new Category("myown", "My own affirmations", true));
    myOwnIndex = 0;
    //favorites
    categories.add(new Category("favorites", "Favorites"));
    favoritesIndex = 1;
    categories.add(new Category("health_wellbeing", "Health and Wellbeing", true));
    categories.add(new Category("personal_growth", "Personal Growth"));
    // An unset index reads as -1; the default 3 selects personal_growth, the fourth category
    // added.
    if (AppPrefs.getCurrentCategoryIndex() == -1) {
      AppPrefs.setCurrentCategoryIndex(3);
    }
    categories.add(new Category("new_beginnings", "New Beginnings"));
    categories.add(new Category("business", "Business"));
    categories.add(new Category("pregnancy", "Pregnancy", true));
    categories.add(new Category("love_relationships", "Love and Relationships", true));
    categories.add(new Category("abundance", "Wealth"));
    categories.add(new Category("work_career", "Work and Career", true));
    categories.add(new Category("stress_anxiety", "Stress and Anxiety"));
    categories.add(new Category("happiness_life", "Happiness and Life", true));
    categories.add(new Category("spiritual", "Spiritual"));
    categories.add(new Category("night_sleep", "Night", true));
    categories.add(new Category("quotes", "Self Care"));
    categories.add(new Category("hard_times", "Hard Times"));
    categories.add(new Category("gratitude", "Gratitude", true));
    categories.add(new Category("body_positivity", "Body Positivity"));
    categories.add(new Category("parenting", "Parenting"));
    categories.add(new Category("morning", "Morning"));
    categories.add(new Category("kids", "For kids", true));
    categories.add(new Category("positive_thinking", "Positive Thinking"));


    // every category from index 9 on is premium
    for (int i = 9; i < categories.size(); ++i) {
      categories.get(i).setPremium(true);
    }

    // The order is required: loadQuotes creates the lists, loadOwnQuotes appends to "myown", and
    // loadFavorites resolves saved positions that may point at those own quotes.
    loadQuotes();
    loadOwnQuotes();
    loadFavorites();


    for (Category category : categories) {
      List<Affirmation> quotes = getQuotes(category.getPath());
      AdLogger.logDebugTagged("facts count:", category.getPath() + ":" + quotes.size());
    }

    themes.add(new Theme("boat", "GravitasOne-Regular.ttf"));
    themes.add(new Theme("chalk", "Chalkduster.ttf"));
    themes.add(new Theme("dandelion", "Montserrat-Medium.ttf"));
    themes.add(new Theme("desert", "Montserrat-Medium.ttf"));
    // Uses the same -1 sentinel; the default 3 is desert, the fourth theme in this list.
    if (AppPrefs.getCurrentThemeIndex() == -1) {
      AppPrefs.setCurrentThemeIndex(3);
    }
    themes.add(new Theme("finger_love", "CaveatBrush-Regular.ttf"));
    themes.add(new Theme("leaf", "BanderaProHeavy-Italic.otf"));
    themes.add(new Theme("lemon", "PermanentMarker-Regular.ttf"));
    themes.add(new Theme("money", "BanderaProHeavy-Italic.otf"));
    themes.add(new Theme("music", "affliction.ttf"));
    themes.add(new Theme("rain", "Montserrat-Medium.ttf"));
    themes.add(new Theme("road", "BanderaProHeavy-Italic.otf"));
    themes.add(new Theme("sea", "BanderaProHeavy-Italic.otf"));
    themes.add(new Theme("sea_shore", "Montserrat-Medium.ttf"));
    themes.add(new Theme("step", "Montserrat-Medium.ttf"));
    themes.add(new Theme("sunset", "Pacifico-Regular.ttf"));
    themes.add(new Theme("type", "SpecialElite-Regular.ttf"));
    themes.add(new Theme("wolf", "affliction.ttf"));
    themes.add(new Theme("wood", "BanderaProHeavy-Italic.otf"));
  }


  /**
   * Reads the whole stream in 1024-byte chunks, then decrypts it with one doFinal call. The AES
   * key is made from the platform-default bytes of the combined key string, and the mode and
   * padding are the provider's defaults for "AES". Any exception is logged and null is returned,
   * so the caller receives a null string.
   */
  private static String decrypt(InputStream is) {
    String decryptionKey = MainActivity.secretKey + "<SUFFIX>";

    byte[] buffer = new byte[1024];
    String decryptedJsonString = null;
    try {
      ByteArrayOutputStream os = new ByteArrayOutputStream();

      while (true) {
        int bytesRead = is.read(buffer);
        if (bytesRead < 0) {
          break;
        }
        os.write(buffer, 0, bytesRead);
      }
      byte[] key = decryptionKey.getBytes();
      SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, secretKey);
      byte[] decrypted = cipher.doFinal(os.toByteArray());
      os.close();

      decryptedJsonString = new String(decrypted, "utf-8");
    } catch (Exception e) {
      AdLogger.logDebug("decrypt config failed: " + e.getMessage());
    }
    return decryptedJsonString;
  }

  /**
   * Expects a JSON object whose keys are category names and whose values are arrays of quote
   * strings. Each Affirmation keeps the raw key, while the map stores the list under the key with
   * spaces removed. Any failure is printed, and only the categories parsed before it remain.
   */
  private void loadQuotes() {
    try {
      InputStream is = PurchaseApplication.getAppContext().getAssets().open("iam");
      String decryptedJsonString = decrypt(is);

      JSONObject obj = new JSONObject(decryptedJsonString);
      is.close();

      Iterator<String> iterator = obj.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();

        JSONArray quotesJson = obj.getJSONArray(key);
        List<Affirmation> categoryQuotes = new ArrayList<Affirmation>();
        for (int i = 0; i < quotesJson.length(); i++) {
          categoryQuotes.add(new Affirmation(key, quotesJson.getString(i)));
        }
        //remove spaces from the key
        quotesByCategory.put(key.replace(" ", ""), categoryQuotes);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds favorites from an array of objects with "category", "index" and an optional
   * "timestamp", where positions and times are colon-joined and matched by place. Example: index
   * "3:7" with timestamp "100:" restores position 3 at time 100 and position 7 at time 0, because
   * a missing or empty time stays 0. Each restored quote is flagged favorite, added to the live
   * favorites list, and the list is re-sorted after each addition.
   */
  private void loadFavorites() {

    List<Affirmation> affirmationList = getQuotes("favorites");

    String jsonString = Prefs.getInstance().getString("PREF_FAVORITE_AFFIRMATION_DATA", null);
    if (jsonString != null) {
      try {
        JSONArray json = new JSONArray(jsonString);
        for (int i = 0; i < json.length(); i++) {
          JSONObject jsonObject = json.getJSONObject(i);
          String category = jsonObject.getString("category");
          String idsString = jsonObject.getString("index");
          String timesString = jsonObject.optString("timestamp");

          String[] affirmationIds = idsString.split(":");
          String[] times = timesString.split(":");

          Set<Integer> newAffirmationList = new HashSet<Integer>();

          for (int indexInt = 0; indexInt < affirmationIds.length; indexInt++) {
            String id = affirmationIds[indexInt];
            long timeStamp = 0;
            if (indexInt < times.length) {
              String timeString = times[indexInt];
              if (timeString != null && !timeString.equalsIgnoreCase("")) {
                timeStamp = Long.parseLong(timeString);
              }
            }

            if (id != null && !id.equalsIgnoreCase("")) {
              newAffirmationList.add(Integer.parseInt(id));
              // The saved number is a position in the category's current list, so own quotes must
              // already be appended for "myown" entries to resolve.
              Affirmation affirmation = getQuotes(category).get(Integer.parseInt(id));
              affirmation.restoreState(true, timeStamp);
              affirmationList.add(affirmation);
              Collections.sort(affirmationList);
            }
          }

          // A later entry for the same category replaces the earlier set.
          favoriteIndexes.put(category, newAffirmationList);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads the saved array of {"quote": text} objects and appends each entry to the "myown" list as
   * an Affirmation with that path.
   */
  private void loadOwnQuotes() {
    String jsonString =
        Prefs.getInstance().getString("PREF_YOUR_OWN_AFFIRMATION_DATA", null);
    if (jsonString != null) {
      try {
        JSONArray json = new JSONArray(jsonString);
        for (int i = 0; i < json.length(); i++) {
          JSONObject jsonObject = json.getJSONObject(i);
          String quoteString = jsonObject.getString("quote");
          Affirmation affirmation = new Affirmation("myown", quoteString);
          getQuotes("myown").add(affirmation);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public static AffirmationRepository getInstance() {
    if (instance == null) {
      instance = new AffirmationRepository();
    }
    return instance;
  }

  /**
   * Appending at the end leaves existing "myown" favorite positions valid; the whole own list is
   * then saved again.
   */
  public void addOwnQuote(String text) {
    Affirmation affirmation = new Affirmation("myown", text);
    getQuotes("myown").add(affirmation);
    saveOwnQuotes();

  }

  public List<Category> getCategories() {
    return categories;
  }

  public Category getFavoritesCategory() {
    return categories.get(favoritesIndex);
  }

  public Category getMyOwnCategory() {
    return categories.get(myOwnIndex);
  }

  /**
   * Each round draws a random category. Premium categories are redrawn unless AppHelper reports
   * premium. A category whose level already points at its last quote is also redrawn. Otherwise
   * the level advances and that quote is returned: with 5 quotes, level 2 becomes 3 and quotes[3]
   * is returned, and at level 4 the category is skipped. The limit of 100 is checked only after
   * the premium check passes, and then null is returned.
   */
  public Affirmation getRandomQuote() {
    int tryCount = 0;
    while (true) {
      ++tryCount;
      Random r = new Random();
      int catIndex = r.nextInt(getCategories().size());
      Category category = getCategories().get(catIndex);

      if (category.isPremium() && !AppHelper.isPremium()) {
        continue;
      }

      if (tryCount > 100) {
        return null;
      }
      List<Affirmation> quotes = getQuotes(category.getPath());
      if (quotes.size() - 1 <= category.getLevel()) {
        continue;
      }

      if (category.getLevel() < quotes.size() - 1) {
        category.setLevel(category.getLevel() + 1);
      }
      return quotes.get(category.getLevel());
    }
  }

  /**
   * Returns the stored list itself, or null when the path has no entry.
   */
  public List<Affirmation> getQuotes(String category) {
    return quotesByCategory.get(category);
  }

  public List<Theme> getThemes() {
    return themes;
  }

  public boolean isFavorite(String category, int id) {
    if (favoriteIndexes == null) {
      return false;
    }

    if (favoriteIndexes.containsKey(category)) {
      return favoriteIndexes.get(category).contains(id);
    }

    return false;
  }

  /**
   * removeIndex is taken before removal so that the level, the saved own list and the "myown"
   * favorite positions can all be adjusted to the shorter list.
   */
  public void removeOwnQuote(Affirmation affirmation) {
    List<Affirmation> affirmations = getQuotes("myown");
    int removeIndex = affirmations.indexOf(affirmation);
    Category category = categories.get(myOwnIndex);

    affirmations.remove(affirmation);

    int level = category.getLevel();

    // Keeps the level on the same quote in the shrunk list. Example: level 2, removed position 1,
    // 4 left gives 1 % 4 = 1. Removing the current quote keeps the level on the next one, wrapping
    // past the end, and an empty list resets it to 0.
    if (level >= removeIndex) {
      level = level > removeIndex ? level - 1 : level;
      category.setLevel(affirmations.size() == 0 ? 0 : level % affirmations.size());
    }

    try {
      JSONArray array = new JSONArray();

      for (Affirmation affirmation1 : affirmations) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("quote", affirmation1.getText());

        array.put(jsonObject);
      }
      Prefs.getInstance().putString("PREF_YOUR_OWN_AFFIRMATION_DATA", array.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    getQuotes("favorites").remove(affirmation);

    // Drops the removed position and moves higher positions down by one: {0, 2, 5} after removing
    // 2 becomes {0, 4}. This is skipped when the quote was not found (removeIndex -1).
    Set<Integer> indexes = favoriteIndexes.get("myown");
    if (indexes != null && removeIndex >= 0) {
      Set<Integer> newIndexes = new HashSet<Integer>();
      for (Integer i : indexes) {
        if (i < removeIndex) {
          newIndexes.add(i);
        } else if (i > removeIndex) {
          newIndexes.add(i - 1);
        }
      }
      favoriteIndexes.put("myown", newIndexes);
      saveFavorites();
    }
  }

  /**
   * Writes each category as colon-joined positions and matching timestamps, the format that
   * loadFavorites reads. The counter keeps a colon off the end, so {3, 7} gives "3:7". Set order
   * is arbitrary, but both strings are built in one pass and stay aligned. Timestamps are read
   * from the quotes at those positions.
   */
  public void saveFavorites() {
    try {
      JSONArray array = new JSONArray();
      Iterator<Map.Entry<String, Set<Integer>>> it = favoriteIndexes.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, Set<Integer>> pair = it.next();
        String category = pair.getKey();
        Set<Integer> indexes = pair.getValue();

        String ids = "";
        String times = "";
        int counter = 0;
        for (Integer id : indexes) {
          ids += id;
          times += getQuotes(category).get(id).getTimestamp();
          counter++;
          if (counter != indexes.size()) {
            ids += ":";
            times += ":";
          }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("category", category);
        jsonObject.put("index", ids);
        jsonObject.put("timestamp", times);

        array.put(jsonObject);
      }
      Prefs.getInstance().putString("PREF_FAVORITE_AFFIRMATION_DATA", array.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses the affirmation's current favorite flag, so call it after that flag is changed. The
   * category comes from getCategoryPath and the stored position from the quote's place in that
   * list.
   */
  public void setFavorite(Affirmation affirmation) {
    String category = affirmation.getCategoryPath();
    // The quote's position in its own category list is what gets stored, found through
    // List.indexOf.
    int index = getQuotes(category).indexOf(affirmation);

    boolean favorite = affirmation.isFavorite();

    if (favoriteIndexes == null) {
      return;
    }

    if (favorite) {
      if (!favoriteIndexes.containsKey(category)) {
        favoriteIndexes.put(category, new HashSet<Integer>());
      }
      favoriteIndexes.get(category).add(index);

      List<Affirmation> affirmationList = getQuotes("favorites");
      affirmationList.add(affirmation);

      // Re-sorted on each addition so the favorites list keeps the same order that loadFavorites
      // produces.
      Collections.sort(affirmationList);
    } else {
      favoriteIndexes.get(category).remove(index);

      getQuotes("favorites").remove(affirmation);
    }

    saveFavorites();
  }

  /**
   * Rewrites the whole own list as {"quote": text} objects, the format that loadOwnQuotes reads
   * and removeOwnQuote also writes.
   */
  public void saveOwnQuotes() {
    List<Affirmation> affirmations = getQuotes("myown");

    try {
      JSONArray array = new JSONArray();

      for (Affirmation affirmation1 : affirmations) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("quote", affirmation1.getText());

        array.put(jsonObject);
      }
      Prefs.getInstance().putString("PREF_YOUR_OWN_AFFIRMATION_DATA", array.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
