/*
 * Shows a picture code with a text field and a submit button, and passes both events to one
 * listener. A tap on the picture hands the listener the ImageView so it can put a new picture
 * there. Submit closes the dialog before reporting the typed text.
 */
package com.xu.news.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.xu.news.video.R;

/**
 * Asks for the code shown in a picture captcha. Tapping the picture asks for another one; submit
 * closes the dialog and hands on the typed code.
 */
public class PicVerCodeDialog extends Dialog {
    /**
     * Read at click time, so it may be set before or after the dialog is shown. When null, taps on
     * the picture do nothing and submit only dismisses.
     */
    private VerCodeListener listener;

    public PicVerCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pic_ver_code);
        final ImageView picVerCodeIv = findViewById(R.id.iv_pic_ver_code);
        final EditText picVerCodeEt = findViewById(R.id.et_pic_ver_code);
        picVerCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChange(PicVerCodeDialog.this, picVerCodeIv);
                }
            }
        });
        findViewById(R.id.btn_pic_ver_code_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The text may be empty; it is passed on without any check.
                    listener.onSubmit(PicVerCodeDialog.this, picVerCodeEt.getText().toString());
                }
            }
        });
    }

    public void setOnClickListener(VerCodeListener listener) {
        this.listener = listener;
    }

    public interface VerCodeListener {
        void onChange(Dialog dialog, ImageView picVerCodeIv);

        void onSubmit(Dialog dialog, String picVerCode);
    }
}
