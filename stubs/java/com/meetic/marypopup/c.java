// Stand-in for the marypopup library's popup builder (com.meetic.marypopup.c), named as the app calls it.
package com.meetic.marypopup;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A popup over the activity: a layout (sized by its own XML unless c/d set it) on a full-screen
 * shade. Every builder method changes the popup at once and returns it; a() shows it, i() closes it.
 */
public class c {

    private final Activity activity;
    private final FrameLayout shade;
    private final FrameLayout box;
    private final View content;
    private boolean cancellable = true;
    private Dialog dialog;

    private c(Activity activity, View content) {
        this.activity = activity;
        this.content = content;
        shade = new FrameLayout(activity);
        shade.setBackgroundColor(0x99000000);
        box = new FrameLayout(activity);
        // The layout's own size, read before addView replaces its params, centred on the screen.
        shade.addView(box, new FrameLayout.LayoutParams(content.getLayoutParams().width,
                content.getLayoutParams().height, Gravity.CENTER));
        box.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * A popup of the layout.
     */
    public static c a(Activity activity, @LayoutRes int layout) {
        return new c(activity, LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false));
    }

    /**
     * Whether Back closes the popup.
     */
    public c a(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /**
     * Centre the popup on the screen; the stand-in always does.
     */
    public c j(boolean centered) {
        return this;
    }

    /**
     * Popup width in px.
     */
    public c c(int width) {
        box.getLayoutParams().width = width;
        return this;
    }

    /**
     * Popup height in px.
     */
    public c d(int height) {
        box.getLayoutParams().height = height;
        return this;
    }

    /**
     * Colour of the shade over the activity.
     */
    public c e(int color) {
        shade.setBackgroundColor(color);
        return this;
    }

    /**
     * Colour behind the layout inside the popup.
     */
    public c a(Integer color) {
        box.setBackgroundColor(color);
        return this;
    }

    /**
     * Click listener of a child view.
     */
    public c a(@IdRes int id, View.OnClickListener listener) {
        content.findViewById(id).setOnClickListener(listener);
        return this;
    }

    /**
     * Click listener of an action button; the popup stays open (the listener closes it if it must).
     */
    public c b(@IdRes int id, View.OnClickListener listener) {
        return a(id, listener);
    }

    /**
     * Text of a child TextView.
     */
    public c a(@IdRes int id, String text) {
        ((TextView) content.findViewById(id)).setText(text);
        return this;
    }

    /**
     * Visibility of a child view.
     */
    public c a(@IdRes int id, int visibility) {
        content.findViewById(id).setVisibility(visibility);
        return this;
    }

    /**
     * A child view that closes the popup when clicked.
     */
    public c f(@IdRes int id) {
        content.findViewById(id).setOnClickListener(v -> i(false));
        return this;
    }

    /**
     * The view the popup opens from; the stand-in centres it on the screen all the same.
     */
    public c a(View from) {
        return this;
    }

    /**
     * Shows the popup (again, when closed before).
     */
    public c a() {
        if (dialog == null) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(shade);
        }
        dialog.setCancelable(cancellable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Closes the popup. The app always passes false: there is no closing animation.
     */
    public void i(boolean animated) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
