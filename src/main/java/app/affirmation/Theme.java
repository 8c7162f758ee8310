/*
 * Holds a theme's name, its typeface loaded through AppHelper from "fonts/" plus the file name,
 * and the drawable ids of its thumbnail and preview, all resolved when the theme is constructed.
 */
package app.affirmation;

import android.graphics.Typeface;

import com.galrifen.affirmation.R;

import app.ads.AppHelper;
import app.ads.PurchaseApplication;

public class Theme {
    private String name;
    private String fontFile;
    private int thumbnailId, previewId;
    private Typeface font;

    Theme(String name, String fontFile) {
        this.name = name;
        this.fontFile = fontFile;

        // Drawables are found by name at run time: after removing slashes and lower-casing,
        // "sea_shore" looks up themes_sea_shore and themes_sea_shore_preview.
        String nameEscaped = name.replace("/", "");

        thumbnailId = PurchaseApplication.getAppContext().getResources()
                .getIdentifier(("themes_" + nameEscaped).toLowerCase(),
                        "drawable", PurchaseApplication.getAppContext().getPackageName());

        // getIdentifier returns 0 when no drawable has that name, so the boat images are used as
        // the fallback.
        if(thumbnailId == 0) thumbnailId = R.drawable.themes_boat;

        previewId = PurchaseApplication.getAppContext().getResources()
                .getIdentifier(("themes_" + nameEscaped + "_preview").toLowerCase(),
                        "drawable", PurchaseApplication.getAppContext().getPackageName());

        if(previewId == 0) previewId = R.drawable.themes_boat_preview;
      font = AppHelper.loadTypeface("fonts/" + this.fontFile, PurchaseApplication.getAppContext());
    }

    public String getName() {
        return name;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public Typeface getFont(){
        return font;
    }

    public int getPreviewId() {
        return previewId;
    }
}
