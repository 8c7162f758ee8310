/*
 * Reuses the add-affirmation layout with a new title to edit an existing own affirmation.
 * setAffirmation must be called before show so that onCreate can prefill the field. OK writes the
 * new text into that same object, persists all own quotes through the repository, and refreshes
 * AddAffirmationActivity when that is the host.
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

public class EditAffirmationDialog extends Dialog implements
        android.view.View.OnClickListener {

    public TextView okButton;
    public TextView cancelButton;
    TextView titleView;
    EditText editText;
    private Affirmation affirmation;
    Context context;

    public EditAffirmationDialog(Context c, int theme) {
        super(c, theme);
        this.context = c;
    }

    public void setAffirmation(Affirmation a) {
        this.affirmation = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                String text = editText.getText().toString();
                // Edits the shared object in place, so saveOwnQuotes writes the change without any
                // lookup. OK then falls through to cancel and closes the dialog.
                this.affirmation.setText(text);
                AffirmationRepository.getInstance().saveOwnQuotes();
                if (context instanceof AddAffirmationActivity) {
                    ((AddAffirmationActivity) context).refreshList();
                }
            case R.id.cancel:
                dismiss();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.logEvent("EditAffirmationDialog_Show");
        setContentView(R.layout.dialog_add_affirmation);
        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setText("Edit Affirmation");
        editText = findViewById(R.id.editText);
        // Without an affirmation, the field is left empty.
        if (affirmation != null) {
            editText.setText(affirmation.getText());
        }
    }
}
