/*
 * Shows a two-button message dialog built from the title and text given to the constructor. Labels
 * set through the chained setters replace the layout's button texts only if set before onCreate
 * runs, which happens when the dialog is first shown. Each button click goes to the callback with
 * this dialog, and nothing here dismisses it.
 */
package com.xu.news.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xu.news.video.R;

/**
 * Message dialog with a title, a text and two buttons; the buttons call the callback, which
 * decides whether to dismiss.
 */
public class CommonDialog extends Dialog {
    private final String title;
    private final String content;
    /**
     * Must not be null, because both button clicks call it.
     */
    private final Callback callback;
    private String negativeText;
    private String positiveText;

    public CommonDialog(Context context, String title, String content, Callback callback) {
        super(context);
        this.title = title;
        this.content = content;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_common_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_common_dialog_content)).setText(content);
        TextView negative = findViewById(R.id.btn_common_dialog_negative);
        TextView positive = findViewById(R.id.btn_common_dialog_positive);
        // A null label leaves the button's layout text in place.
        if (negativeText != null) {
            negative.setText(negativeText);
        }
        if (positiveText != null) {
            positive.setText(positiveText);
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(CommonDialog.this);
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(CommonDialog.this);
            }
        });
    }

    /**
     * Returns this so calls chain, e.g. new
     * CommonDialog(...).setNegativeButton(a).setPositiveButton(b).show().
     */
    public CommonDialog setNegativeButton(String text) {
        negativeText = text;
        return this;
    }

    public CommonDialog setPositiveButton(String text) {
        positiveText = text;
        return this;
    }

    public interface Callback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
