/*
 * Splash screen that sets up crash reporting and then, after one second, opens the introduction on
 * first launch or the home screen otherwise, finishing itself either way. APP_FIRSTOPEN defaults
 * to true and is set to false once the introduction opens, so the introduction is shown only once.
 */
package com.xu.news.video.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.base.BasePresenter;
import com.xu.news.video.R;
import com.xu.news.video.helper.UserSession;

import io.fabric.sdk.android.Fabric;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        initFireBase();
        // Finishing in both branches keeps Back from returning to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceHelper.get("APP_FIRSTOPEN", true)) {
                    startActivity(new Intent(mActivity, IntroduceActivity.class));
                    PreferenceHelper.put("APP_FIRSTOPEN", false);
                    finish();
                } else {
                    HomeActivity.start(SplashActivity.this);
                    finish();
                }

            }
        }, 1000);

    }

    @Override
    public void initListener() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    private void initFireBase() {
        Fabric.with(this, new Crashlytics());
        logUser();
        // Requests the Firebase instance id; only a failure is acted on, by logging it.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("aaaa----", "getInstanceId failed", task.getException());
                            return;
                        }
                    }
                });
    }

    /**
     * When logged in, passes the stored USER_GID and USER_NAME to Crashlytics.b and Crashlytics.c,
     * with missing values becoming empty strings; otherwise passes "unlogin" to both.
     */
    private void logUser() {

        if (UserSession.getInstance().isLoggedIn()) {
            Crashlytics.b(PreferenceHelper.get("USER_GID", ""));
            Crashlytics.c(PreferenceHelper.get("USER_NAME", ""));
        } else {
            Crashlytics.b("unlogin");
            Crashlytics.c("unlogin");
        }

    }
}
