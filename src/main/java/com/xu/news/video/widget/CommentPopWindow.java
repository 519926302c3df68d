/*
 * Shows a full-screen popup with two text fields and a submit control from the dialog_debuguser
 * layout. The caller attaches a click handler with setSubmitClick, reads the fields through
 * getUserName and getUserId, checks with isDataFull that both are filled, and shows the window
 * centred with showCenter.
 */
package com.xu.news.video.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmerel.util.ToastUtils;
import com.xu.news.video.R;

public class CommentPopWindow extends PopupWindow {
    private EditText userName, userId;
    private TextView submit;
    private Activity mActivity;

    public CommentPopWindow(Activity activity) {
        mActivity = activity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        View inflaterView = LayoutInflater.from(activity).inflate(R.layout.dialog_debuguser, null);
        setContentView(inflaterView);
        // Focusable lets the EditTexts receive keyboard input inside the popup.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // The width and height are the default display's pixel size, so the window covers the
        // whole screen.
        setWidth(width);
        setHeight(height);

        userName = inflaterView.findViewById(R.id.ed_username);
        userId = inflaterView.findViewById(R.id.ed_userid);
        submit = inflaterView.findViewById(R.id.tv_debuguser_submit);
    }

    public void setSubmitClick(View.OnClickListener clickListener) {
        if (null != submit) {
            submit.setOnClickListener(clickListener);
        }
    }

    public String getUserName() {
        if (null != userName) {
            return userName.getText().toString();
        }
        return null;
    }

    public String getUserId() {
        if (null != userId) {
            return userId.getText().toString();
        }
        return null;
    }

    /**
     * A null from either getter counts as empty, so a missing field fails the check; on failure a
     * long toast is shown before false is returned.
     */
    public boolean isDataFull() {
        boolean result = !TextUtils.isEmpty(getUserName())
                && !TextUtils.isEmpty(getUserId());

        if (!result) {
            ToastUtils.showLongToast(mActivity, "请输入正确的信息");
        }
        return result;
    }

    public void showCenter(View rootView) {
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }
}
