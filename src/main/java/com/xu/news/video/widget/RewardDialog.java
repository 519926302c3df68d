package com.xu.news.video.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xu.news.video.R;

/**
 * Popup over the whole window that tells the user the coins just earned.
 */
public class RewardDialog {

    private RewardDialog() {
    }

    /**
     * Shows the coins over the window of anchor; vnCoin, the second amount, is left out when empty.
     */
    public static void show(Activity activity, View anchor, String coin, String vnCoin) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null);
        ((TextView) content.findViewById(R.id.tv_reward_coin)).setText(activity.getString(R.string.text_reward_coin, coin));
        TextView vnCoinText = content.findViewById(R.id.tv_reward_vn_coin);
        if (TextUtils.isEmpty(vnCoin)) {
            vnCoinText.setVisibility(View.GONE);
        } else {
            vnCoinText.setText(activity.getString(R.string.text_reward_vn_coin, vnCoin));
        }
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        content.setOnClickListener(v -> popup.dismiss());
        content.findViewById(R.id.tv_reward_ok).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
