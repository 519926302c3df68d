/*
 * Downloads a file from a URL passed in through start(), reports its state to the rest of the app
 * as posted DownloadEvents, and asks the system to install the saved file as an APK when it
 * completes. start() puts the URL into an intent extra, and onStartCommand reads it back and calls
 * startDownload. startDownload checks external storage, derives a local path with CacheDirUtils
 * and gives the URL and path to a FileDownloader task. The task's listener turns library callbacks
 * into status codes and, on completion, calls installApk with the same path.
 */
package com.xu.news.video.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.renmerel.util.CacheDirUtils;
import com.renmerel.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.xu.news.video.helper.EventPoster;
import com.xu.news.video.model.event.DownloadEvent;

import java.io.File;
import java.io.IOException;

public class DownloadService extends Service {

    /**
     * Extra key shared by start(), which writes the URL, and onStartCommand, which reads it, so
     * both sides must use this same constant.
     */
    private static final String APK_DOWNLOAD_URL = "APK_DOWNLAD_URL";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings no intent and so no download.
        if (intent != null) {
            startDownload(intent.getStringExtra(APK_DOWNLOAD_URL));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload(String url) {
        ToastUtils.showShortToast(this, "开始下载");
        // Nothing is queued unless external storage is mounted; the user then sees the start toast
        // followed by the SD card toast, and no event is posted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShortToast(this, "请先插入SD卡");
            return;
        }
        String[] strings = new String[1];
        strings[0] = "文件";
        String[] split = url.split("/");
        if (split != null && split.length > 0) {
            strings[0] = split[split.length - 1];
        }
        // The local path is derived from the URL, and this final variable is captured by the
        // listener, so completion installs exactly the file that setPath below writes to.
        final String fileName = CacheDirUtils.buildCacheFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.showShortToast(this, "文件名不合法");
            return;
        }

        // Callbacks map to status codes: 4 for pending, 1 for progress with a percentage, 2 for
        // completed with 100, and 3 for error; warn and paused post nothing.
        FileDownloader.getImpl().create(url)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The installer is asked to open before the completion event is posted, so
                        // listeners hear of completion only after the install intent has been
                        // started.
                        installApk(fileName);
                        DownloadEvent event = new DownloadEvent();
                        event.setStatus(2);
                        event.setProgress(100);
                        EventPoster.post(event);

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        DownloadEvent event = new DownloadEvent();
                        event.setStatus(3);
                        EventPoster.post(event);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        DownloadEvent event = new DownloadEvent();
                        event.setStatus(4);
                        EventPoster.post(event);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Long arithmetic keeps soFarBytes * 100 from overflowing int; 5,000,000
                        // of 20,000,000 bytes gives 25, and a total of zero or less gives 0
                        // instead of dividing by zero.
                        int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                        DownloadEvent event = new DownloadEvent();
                        event.setStatus(1);
                        event.setProgress(progress);
                        EventPoster.post(event);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                })
                .setPath(fileName ).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void installApk(String fileName) {
        File file = new File(fileName);

        //通过FileProvider获取安装包的URI
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // A chmod 644 process is started on the file so it can be read outside this app; the
        // process is not waited on, and if it cannot be started the IOException is ignored and the
        // install intent is still sent.
        try {
            //修改文件权限
            String[] command = {"chmod", "644", fileName};
            new ProcessBuilder(command).start();
        } catch (IOException e) {
        }

        // The installer reads the file through the content URI from FileProvider, whose authority
        // is the package name plus .fileprovider and has to match a provider declared under that
        // authority.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        //在新任务中打开并授予读取权限
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //指定将要打开的文件所在的URI和MIME数据类型
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        // A service has no task of its own, which is why FLAG_ACTIVITY_NEW_TASK is set above
        // before the activity is started.
        startActivity(intent);
    }

    /**
     * Each call sends a new intent to onStartCommand, which starts one download task for the given
     * URL.
     */
    public static void start(Context context, String apkUrl) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(APK_DOWNLOAD_URL, apkUrl);
        context.startService(intent);
    }
}
