package com.xu.news.video;

import android.app.Application;
import android.content.Context;

import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.constants.AppConstants;
import com.xu.news.video.greendao.NewsDaoMaster;
import com.xu.news.video.greendao.NewsDaoSession;
import com.xu.news.video.model.ChannelCategoryBeanVI;
import com.xu.news.video.service.InitService;

/**
 * Application singleton and the app-wide state read by activities, presenters and services.
 */
public class App extends Application {
    public static boolean IS_HOME_PAGE_START;

    public static String userToken;

    /**
     * Reading time for one coin in ms (the config's seconds times 1000), set by InitService.
     */
    public static int readTime;

    /**
     * Seconds one reading-timer run may last, set by InitService.
     */
    public static int pauseTime;

    public static ChannelCategoryBeanVI homeCategoryBeanList;

    private static Context context;

    private NewsDaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        PreferenceHelper.init(this);
        InitService.start();
    }

    public static Context getContext() {
        return context;
    }

    public NewsDaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = NewsDaoMaster.createSessionFromContext(this, AppConstants.NEWS_LIST_DB_NAME);
        }
        return daoSession;
    }
}
