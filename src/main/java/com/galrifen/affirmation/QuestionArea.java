/*
 * Renders one Affirmation into a lazily inflated layout and applies the current theme's font once.
 * The user can share the text or toggle its favorite flag. bind may be called repeatedly on the
 * same instance: inflation and font setup happen only the first time, while the text, the share
 * listener and the heart icon are refreshed on every call. A favorite toggle changes the
 * Affirmation object itself and then notifies the optional FavoriteUpdateListener, so the owner
 * can redraw other cards bound to the same object. showEmptyState is used instead of bind to show
 * the empty layout and hide the menu.
 */
package com.galrifen.affirmation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import app.ads.AppHelper;
import app.ads.PurchaseApplication;
import app.affirmation.Affirmation;
import app.affirmation.AffirmationRepository;
import app.affirmation.AppPrefs;
import app.affirmation.Theme;

/**
 * A card showing one affirmation with share and favorite buttons. Its layout is inflated on the
 * first bind (or by showEmptyState), and the view fields stay null until bind has run once.
 */
public class QuestionArea extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Used both to inflate the layout and to start the share activity.
     */
    Context context;

    /**
     * Null until the first bind. onClick and the share listener read it.
     */
    Affirmation affirmation;
    TextView questionTextView;
    ImageView favoriteButton;
    ImageView shareButton;

    /**
     * emptyLayout and menuLayout are looked up only by showEmptyState, which sets their visibility
     * once, on first lookup.
     */
    LinearLayout emptyLayout;

    /**
     * Set by bind once the layout exists, so later binds skip inflation and the font lookup.
     */
    boolean inflated = false;
    LinearLayout menuLayout;
    /**
     * Optional. When null, a toggle updates only this card.
     */
    FavoriteUpdateListener favoriteUpdateListener;

    public QuestionArea(Context context) {
        super(context);
        this.context = context;
    }

    public QuestionArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Affirmation getAffirmation() {
        return affirmation;
    }

    @Override
    public void onClick(View v) {
        // Only the heart is handled, because bind registers this card on favoriteButton alone.
        // HomeFragment's favorite button reaches this same path through performClick.
        switch (v.getId()) {
            case R.id.favorite_button:
                AppHelper.logEvent("Affirmation_Detail_Favorite_Button_Clicked");
                // The flag is flipped on the Affirmation object, which other cards bound to it
                // share. The icon is then set from the new value, and the listener is notified
                // last so it sees the change.
                boolean isFavorite = affirmation.isFavorite();
                affirmation.setFavorite(!isFavorite);
                if (affirmation.isFavorite()) {
                    favoriteButton.setImageResource(R.drawable.home_favorite_on);
                } else {
                    favoriteButton.setImageResource(R.drawable.home_favorite_selector);
                }
                if (favoriteUpdateListener != null) {
                    favoriteUpdateListener.onFavoriteUpdated(affirmation);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Can be called again on the same card. Text, share listener and heart icon are refreshed on
     * each call, while inflation and font setup run once.
     */
    public void bind(Affirmation affirmation) {
        this.affirmation = affirmation;

        if(!inflated) {
            ViewGroup.inflate(context, R.layout.layout_joke_area, this);
            questionTextView = findViewById(R.id.questionTextView);
            questionTextView.setTypeface(AppHelper.loadTypeface("fonts/Bitter-Bold.ttf", PurchaseApplication.getAppContext()));
            // The bundled font is set first. It is replaced only when the stored theme index, with
            // negatives clamped to 0, names a theme that has a font. An index past the end keeps
            // the bundled font.
            int index = AppPrefs.getCurrentThemeIndex();
            if (index < 0) {
                index = 0;
            }
            List<Theme> themes = AffirmationRepository.getInstance().getThemes();
            if(index < themes.size()) {
                Theme theme = themes.get(index);
                Typeface theFont = theme.getFont();
                if(theFont!=null) {
                    questionTextView.setTypeface(theFont);
                }
            }
        }
        inflated = true;
        questionTextView.setText(this.affirmation.getText());
        shareButton = findViewById(R.id.share_button);
        // The listener reads the affirmation field when clicked, so it always shares the most
        // recently bound affirmation.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Affirmation_Detail_Share_Button_Clicked");
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            String.format("Did you know that \"%s\", try this app: https://play.google.com/store/apps/details?id=com.example.quizapp", affirmation.getText())
                    );
                    // FLAG_ACTIVITY_NEW_TASK lets the send intent start even when context is not
                    // an Activity.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("text/plain");
                    context.startActivity(shareIntent);

                } catch (Exception e) {
                    // A failure, such as no app handling the send intent, is logged rather than
                    // thrown.
                    AppHelper.logEvent("Share_Error");
                }
            }
        });
        favoriteButton = findViewById(R.id.favorite_button);
        favoriteButton.setOnClickListener(this);
        // The icon is set from the stored flag on each bind, since a reused card may have shown a
        // different affirmation before.
        if (affirmation.isFavorite()) {
            favoriteButton.setImageResource(R.drawable.home_favorite_on);
        } else {
            favoriteButton.setImageResource(R.drawable.home_favorite_selector);
        }
    }

    /**
     * Inflates like bind but leaves inflated unset and fills no text. The card shows the empty
     * layout and hides the menu.
     */
    public void showEmptyState() {
        if (!inflated) {
            ViewGroup.inflate(context, R.layout.layout_joke_area, this);
        }
        if(emptyLayout==null) {
            emptyLayout = findViewById(R.id.empty);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if(menuLayout==null) {
            menuLayout = findViewById(R.id.menu);
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }

    public interface FavoriteUpdateListener {
        void onFavoriteUpdated(Affirmation affirmation);
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications.
     */
    public void setFavoriteUpdateInterface(FavoriteUpdateListener favoriteUpdateListener) {
        this.favoriteUpdateListener = favoriteUpdateListener;
    }
}
