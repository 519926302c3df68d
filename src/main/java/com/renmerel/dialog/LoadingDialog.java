/*
 * Keeps one progress Dialog and the activity it was built on as shared state. show dismisses any
 * earlier dialog before building a new one, and dismiss closes it and clears both fields, so at
 * most one dialog is held at a time.
 */
package com.renmerel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One app-wide, non-cancellable progress dialog. Showing it again over another activity closes
 * the first one.
 */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();

    private Dialog dialog;
    private Activity owner;

    private LoadingDialog() {
    }

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Repeated show calls from the same activity keep the held dialog instead of stacking a
        // second one.
        if (dialog != null && owner == activity) {
            return;
        }
        dismiss();
        owner = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the dialog; one whose activity is already destroyed is only forgotten.
     */
    public void dismiss() {
        // owner is non-null here because show sets it together with dialog.
        if (dialog != null && dialog.isShowing() && !owner.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
    }
}
