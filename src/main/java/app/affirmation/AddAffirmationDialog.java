/*
 * Shows a dialog with a text field whose OK button stores the typed text as a new own affirmation
 * through the shared repository and, when the host is AddAffirmationActivity, asks that screen to
 * refresh its list; cancel just closes it. The view fields are only bound in onCreate, so onClick
 * relies on the dialog having been shown first.
 */
package app.affirmation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AppHelper;

import com.galrifen.affirmation.AddAffirmationActivity;
import com.galrifen.affirmation.R;

public class AddAffirmationDialog extends Dialog implements
        android.view.View.OnClickListener {
    public TextView okButton;
    public TextView cancelButton;
    EditText editText;
    Context context;

    public AddAffirmationDialog(Context c, int theme) {
        super(c, theme);
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                String text = editText.getText().toString();
                AffirmationRepository.getInstance().addOwnQuote(text);
                if (context instanceof AddAffirmationActivity) {
                    ((AddAffirmationActivity) context).refreshList();
                }
            // OK has no break and falls through to this case, so the dialog closes after saving as
            // well as on cancel.
            case R.id.cancel:
                dismiss();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.logEvent("AddAffirmationDialog_Show");
        setContentView(R.layout.dialog_add_affirmation);
        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        editText = findViewById(R.id.editText);
    }
}
