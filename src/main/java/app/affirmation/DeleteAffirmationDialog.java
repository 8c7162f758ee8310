/*
 * Shows an options dialog for one own affirmation, which is set through setAffirmation before
 * show. Edit opens EditAffirmationDialog on the same object. Share sends the quoted text plus a
 * store link built from the package name. Delete removes the affirmation from the repository and
 * refreshes the host list. Every handled button ends in dismiss; only ids outside the switch skip
 * it.
 */
package app.affirmation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.AppHelper;

import com.galrifen.affirmation.AddAffirmationActivity;
import com.galrifen.affirmation.R;

public class DeleteAffirmationDialog extends Dialog implements
        android.view.View.OnClickListener {

    public TextView editButton;
    public TextView deleteButton;
    TextView shareButton;
    Affirmation affirmation = null;

    Context context;

    public DeleteAffirmationDialog(Context c, int theme) {
        super(c, theme);
        this.context = c;
    }

    public void setAffirmation(Affirmation a) {
        this.affirmation = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                EditAffirmationDialog dialog = new EditAffirmationDialog(context, R.style.CustomDialog);
                dialog.setAffirmation(affirmation);
                dialog.show();
                break;
            case R.id.share:
                if (context instanceof AddAffirmationActivity && affirmation != null) {
                    AppHelper.logEvent("DeleteAffirmationDialog_Share_Button_Clicked");
                    // The package name is appended to the format pattern, and %s is then filled
                    // with the affirmation text, giving the quote in double quotes followed by the
                    // link.
                    String str = "\"%s\", try this app: https://play.google.com/store/apps/details?id=";
                    str += context.getPackageName();
                    String shareText = String.format(str, affirmation.getText());
                    AppHelper.shareText((AddAffirmationActivity) context, shareText);
                }
                break;
            case R.id.delete:
                if (affirmation != null) {
                    AffirmationRepository.getInstance().removeOwnQuote(affirmation);
                }

                // The refresh runs even when affirmation is null. The case then falls through to
                // cancel and on to the dismiss call.
                if (context instanceof AddAffirmationActivity) {
                    ((AddAffirmationActivity) context).refreshList();
                }

            case R.id.cancel:
                break;
            default:
                // Returning here skips dismiss, so clicks from other views leave the dialog open.
                return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.logEvent("DeleteAffirmationDialog_Show");
        setContentView(R.layout.dialog_delete_affirmation);
        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }
}
