/*
 * Shows a dialog for one favorite quote, with unfavorite, share and cancel buttons. setQuote must
 * be called before a button is pressed for unfavorite or share to act. Unfavoriting clears the
 * flag on the quote and asks FavoriteActivity to refresh its list. Share and refresh happen only
 * when the dialog's context is a FavoriteActivity.
 */
package app.affirmation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrifen.affirmation.FavoriteActivity;
import com.galrifen.affirmation.R;

import app.ads.AppHelper;

public class UnfavoriteDialog extends Dialog implements View.OnClickListener {
  public TextView unfavoriteButton;
  TextView shareButton;
  Affirmation quote = null;
  Context context;

  public UnfavoriteDialog(Context context, int themeResId) {
    super(context, themeResId);

    this.context = context;
  }

  public void setQuote(Affirmation quote) {
    this.quote = quote;
  }

  /**
   * Each known button dismisses the dialog after its action, and cancel only dismisses; an unknown
   * id returns without dismissing.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
        break;
      case R.id.unfavorite:
        if (quote != null) {
          quote.setFavorite(false);
        }
        //unfavorite
        if (context instanceof FavoriteActivity) {
          ((FavoriteActivity) context).refreshList();
        }
        break;
      case R.id.share:
        if (context instanceof FavoriteActivity && quote != null) {
          AppHelper.logEvent("UnfavoriteAffirmationDialog_Share_Button_Clicked");
          // The share text puts the quote in double quotes, followed by an invitation that
          // includes the app's store page built from the package name.
          String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
          String textToBeShared = "\"%s\", try this app: " + url;
          String shareBody = String.format(textToBeShared, quote.getText());

          AppHelper.shareText((FavoriteActivity) context, shareBody);
        }
        break;
      default:
        return;
    }

    dismiss();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppHelper.logEvent("UnfavoriteAffirmationDialog_Show");
    setContentView(R.layout.dialog_unfavorite_affirmation);
    unfavoriteButton = findViewById(R.id.unfavorite);
    unfavoriteButton.setOnClickListener(this);
    shareButton = findViewById(R.id.share);
    shareButton.setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
  }
}
