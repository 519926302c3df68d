/*
 * Runs app setup on the IntentService worker thread. It copies the stored user token into
 * App.userToken, requests the read configuration from the server and stores its timing values on
 * App, and configures FileDownloader with 15-second connect and read timeouts and no proxy. The
 * config values land on App only when onSuccess runs, and a failed request leaves the earlier App
 * values as they were.
 */
package com.xu.news.video.service;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.renmerel.provider.preference.PreferenceHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.xu.news.video.App;
import com.xu.news.video.model.AppConfigBean;
import com.xu.news.video.net.client.NewsClient;
import com.xu.news.video.net.subscribe.RxSubcriber;

import java.net.Proxy;

public class InitService extends IntentService {

    public InitService() {
        this(InitService.class.getSimpleName());
    }

    public InitService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //获取UserToken
        String userToken = PreferenceHelper.getString("USER_TOKEN", null);
        // A missing token leaves App.userToken null, because null is the default passed to
        // PreferenceHelper.
        App.userToken = userToken;

        //阅读配置
        NewsClient.createRetrofit()
                .getAppConfig("read", new RxSubcriber() {
                    @Override
                    public void onSuccess(Object object) {
                        saveConfig((AppConfigBean) object);
                    }

                    @Override
                    public void onFailed(String error, int errorcode) {

                    }


                    public void saveConfig(AppConfigBean appConfigBean) {
                        // readTime is multiplied by 1000 while pauseTime is stored as received, so
                        // a readTime of 30 becomes 30000.
                        App.readTime = appConfigBean.readTime * 1000;
                        App.pauseTime = appConfigBean.pauseTime;
                    }
                });
        // The downloader is set up with the application context from App, cast to Application as
        // this setup method requires.
        FileDownloader.setupOnApplicationOnCreate((Application) App.getContext())
                .connectionCreator(new FileDownloadUrlConnection.Creator(
                        new FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15000)
                                .readTimeout(15000)
                                .proxy(Proxy.NO_PROXY)
                ))
                .commit();
    }

    /**
     * 启动
     */
    public static void start() {
        // Any exception from startService is swallowed, so start() never throws and the setup may
        // simply not run.
        try {
            App.getContext().startService(new Intent(App.getContext(), InitService.class));
        } catch (Exception e) {
        }
    }
}
