package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the KProgressHUD loading overlay: a platform progress dialog with the label.
 */
public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style is ignored: unlike KProgressHUD, which draws its own spinner, this stub always
     * shows the platform dialog's spinner.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        dialog.setMessage(label);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner turns at one speed. */
    public KProgressHUD setAnimationSpeed(int animationSpeed) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
