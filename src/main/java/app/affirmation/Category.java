/*
 * Describes one category: a path, a title, a premium flag and an icon resolved once at
 * construction. The reading level is not held in the object; it is read from and written to shared
 * preferences under a key derived from the path.
 */
package app.affirmation;

import com.galrifen.affirmation.R;

import app.ads.PurchaseApplication;
import app.ads.Prefs;

public class Category {
    private int iconResId;
    private String path;
    private String title;
    private boolean premium = false;

    Category(String path, String title) {
        this.initialize(path, title);
    }

    Category(String path, String title, boolean isPremium) {
        this.initialize(path, title);
        this.premium = isPremium;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public int getLevel() {
        // The key is the path plus "_level", and a category with nothing saved reads as level 0.
        return Prefs.getInstance().getInt(this.getPath() + "_level", 0);
    }

    void initialize(String path, String title) {
        this.path = path;
        this.title = title;

        // Icon drawable is looked up by name, falling back to a default icon.
        String iconName = "cate_" + path.replace("/", "");
        // With slashes stripped and the name lower-cased, path "Self/Love" looks up drawable
        // cate_selflove. getIdentifier yields 0 when no such drawable exists, which triggers the
        // fallback below.
        this.iconResId = PurchaseApplication.getAppContext().getResources()
                .getIdentifier(iconName.toLowerCase(), "drawable",
                        PurchaseApplication.getAppContext().getPackageName());
        if (this.iconResId == 0) {
            this.iconResId = R.drawable.cate_abundance;
        }
    }

    public boolean isPremium() {
        return premium;
    }

    public void setLevel(int level) {
        Prefs.getInstance().putInt(this.getPath() + "_level", level);
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
