/*
 * Settings screen that shows the cache size and app version, with rows to clear the cache, open
 * the user agreement, check for updates and open the account screen. Row clicks go through
 * onClick. The update row calls requestUpdate, whose reply either shows a toast or reaches
 * showUpdateDialog, which builds the update popup once and keeps it in updatePopup for later
 * calls. Seven taps on a hidden view open a dialog of diagnostic values that can be copied to the
 * clipboard. onDestroy dismisses the cache dialog and the update popup.
 */
package com.xu.news.video.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.util.AppUtils;
import com.renmerel.util.CacheUtils;
import com.renmerel.util.DeviceUtils;
import com.renmerel.util.ScreenUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.base.BasePresenter;
import com.meetic.marypopup.c;
import com.xu.news.video.R;
import com.xu.news.video.dialog.CommonDialog;
import com.xu.news.video.model.AppUpdateBean;
import com.xu.news.video.net.client.NewsClient;
import com.xu.news.video.net.subscribe.RxSubcriber;
import com.xu.news.video.utils.ChannelUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnClearCache;
    private RelativeLayout btnUserAgreement;
    private RelativeLayout btnUpdate;
    private TextView tvCacheSize, tvVersion;
    /**
     * Size text shared by the label and the clear-cache prompt; it stays null if reading it in
     * initView failed.
     */
    private String totalCacheSize;
    /**
     * Kept so onDestroy can dismiss it; each new prompt replaces the previous reference.
     */
    private CommonDialog mCacheDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setToolBarTitle(getResources().getString(R.string.text_account));
        btnClearCache = findViewById(R.id.btn_clear_cache_setting_activity);
        btnUserAgreement = findViewById(R.id.btn_user_agreement_setting_activity);
        btnUpdate = findViewById(R.id.btn_update_setting_activity);
        tvCacheSize = findViewById(R.id.tv_cache_size_setting_activity);
        tvVersion = findViewById(R.id.tv_version_setting_activity);
        // A failure reading the cache size is only logged, which leaves the label as laid out.
        try {
            totalCacheSize = CacheUtils.getTotalCacheSize(this);
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvVersion.setText(AppUtils.getVersionName(this));
    }

    @Override
    public void initListener() {
        btnClearCache.setOnClickListener(this);
        btnUserAgreement.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        findViewById(R.id.btn_account_setting_activity).setOnClickListener(this);
        findViewById(R.id.v_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seventh tap opens the dialog and resets the count, so taps 14, 21 and so on
                // open it again.
                mHideCount += 1;
                if (mHideCount == 7) {
                    mHideCount = 0;
                    // Builds four lines, each ending in \r\n: channel, version name, device model,
                    // and the stored USER_ID, which is empty when none is saved.
                    final StringBuilder info = new StringBuilder();
                    info.append("channelId = " + ChannelUtils.getChannel(SettingActivity.this));
                    info.append("\r\n");
                    info.append("version = " + AppUtils.getVersionName(SettingActivity.this));
                    info.append("\r\n");
                    info.append("model = " + DeviceUtils.getModel());
                    info.append("\r\n");
                    info.append("userId = " + PreferenceHelper.get("USER_ID", ""));
                    info.append("\r\n");
                    // Confirm copies the same text to the system clipboard and shows a toast; the
                    // negative button only dismisses.
                    new CommonDialog(SettingActivity.this, getString(R.string.text_message), info.toString(), new CommonDialog.Callback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText(null, info.toString());
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            ToastUtils.showShortToast(SettingActivity.this, getString(R.string.text_messagecopy));
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.text_tab_main))
                            .setPositiveButton(getString(R.string.text_confirm))
                            .show();
                }
            }
        });
    }

    /**
     * Persists across taps and is reset only when it reaches 7.
     */
    private int mHideCount;

    /**
     * This screen has no presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_cache_setting_activity:
                showClearCacheDialog();
                break;
            case R.id.btn_user_agreement_setting_activity: {
                // Opens the agreement in the in-app web view at a fixed address.
                CommonWebViewActivity.start(this, getString(R.string.text_user_agreement_tips), "https://m.portal.example/agreement.html");

            }
            break;
            case R.id.btn_update_setting_activity:
                requestUpdate();
                break;
            case R.id.btn_account_setting_activity: {
                startActivity(new Intent(this, AccountActivity.class));
            }
            break;
            default:
                break;

        }
    }

    /**
     * Sends the installed long version code as a string; the reply arrives in onSuccess or
     * onFailed.
     */
    private void requestUpdate() {
        long versionCode = AppUtils.getLongVersionCode(this);
        NewsClient.createRetrofit().
                getAppUpdate(String.valueOf(versionCode), new RxSubcriber() {
                    @Override
                    public void onSuccess(Object data) {
                        AppUpdateBean obj = (AppUpdateBean) data;
                        handleUpdate(obj);

                    }

                    public void handleUpdate(AppUpdateBean bean) {
                        // A null reply is ignored, isNew false only shows the text_new_version
                        // toast, and only isNew true opens the dialog.
                        if (bean != null) {
                            if (!bean.isNew) {
                                ToastUtils.showShortToast(SettingActivity.this, getString(R.string.text_new_version));
                                return;
                            }
                            showUpdateDialog(bean);
                        }
                    }

                    @Override
                    public void onFailed(String errMsg, int code) {
                        // Every failure shows the same toast, whatever errMsg and code are.
                        ToastUtils.showShortToast(SettingActivity.this, getString(R.string.text_check_update_fail));
                    }
                });
    }

    private void showClearCacheDialog() {
        // The prompt uses the last known size, which is "0k" after a clear in this session.
        String content = String.format(getResources().getString(R.string.text_confirm_clear_cache_size), totalCacheSize);
        mCacheDialog = new CommonDialog(this, getString(R.string.text_notice), content, new CommonDialog.Callback() {
            @Override
            public void onConfirm(Dialog dialog) {
                // The label is set to "0k" without measuring again.
                CacheUtils.clearCache(SettingActivity.this);
                tvCacheSize.setText("0k");
                // Kept in step with the label so the next prompt also reads 0k.
                totalCacheSize = "0k";
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mCacheDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCacheDialog != null) {
            mCacheDialog.dismiss();
            mCacheDialog = null;
        }
        if (updatePopup != null) {
            updatePopup.i(false);
            updatePopup = null;
        }
    }

    private com.meetic.marypopup.c updatePopup;

    /**
     * Joins contents with a newline between items and none at the end, so ["Fix A","Fix B"] gives
     * "Fix A\nFix B" and an empty list gives "". Precondition: buttons must have at least one
     * entry, because entry 0 is read unconditionally.
     */
    private void showUpdateDialog(final AppUpdateBean update) {
        StringBuilder contentStrings = new StringBuilder();
        for (int i = 0; i < update.contents.size(); i++) {
            if (i != update.contents.size() - 1) {
                contentStrings.append(update.contents.get(i) + "\n");
            } else {
                contentStrings.append(update.contents.get(i));
            }
        }
        // With a single button, the second button view is hidden, gets empty text and its handler
        // does nothing; isForce hides the close view.
        final boolean hasDualBtn = update.buttons.size() > 1;
        // An existing popup is reused as built, so its texts and links come from the first update
        // passed in, not this one; the show event is still logged.
        if (updatePopup != null) {
            updatePopup.a();
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("UpdateAlert_Show", bundle);
            return;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int maxWidth = outMetrics.widthPixels;
        int maxHeight = outMetrics.heightPixels;
        // The popup is built from dialog_app_update with the screen width less 40dp per side and
        // three fifths of the screen height; on a 1080x1920 screen where 40dp is 120px, these are
        // 840 and 1152.
        updatePopup = c.a(mActivity, R.layout.dialog_app_update).c(maxWidth - ScreenUtils.dpToPx(mActivity, 40.0F) * 2).d(maxHeight * 3 / 5).a(false)
                .j(true).

                        a(R.id.view_dialog_update_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updatePopup.i(false);
                            }
                        }).b(R.id.view_bt_go_01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the first button's link through an app chooser and logs UpdateAlert_Click.
                intent.setData(Uri.parse(update.buttons.get(0).jumpUrl)); // url为要够找的网址
                startActivity(Intent.createChooser(intent, getString(R.string.text_chose_webapp)));
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("UpdateAlert_Click", bundle);
            }
        }).b(R.id.view_bt_go_02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasDualBtn) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(update.buttons.get(1).jumpUrl)); // url为要够找的网址
                    startActivity(Intent.createChooser(intent, getString(R.string.text_chose_webapp)));
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("UpdateAlert_Click", bundle);
                }
            }
        }).a(R.id.tv_update_content, contentStrings.toString())
                .a(R.id.tv_dialog_version_code, update.version)
                .a(R.id.view_bt_go_01, update.buttons.get(0).text)
                .a(R.id.view_bt_go_02, hasDualBtn ? update.buttons.get(1).text : "")
                .a(R.id.view_bt_go_02, hasDualBtn ? View.VISIBLE : View.GONE)

                .a(R.id.view_dialog_update_close, update.isForce ? View.GONE : View.VISIBLE)
                .

                        a(getWindow().getDecorView());
        // The show event is logged on both the build path and the reuse path.
        updatePopup.a();
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("UpdateAlert_Show", bundle);
    }


}
