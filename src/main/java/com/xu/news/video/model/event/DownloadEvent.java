package com.xu.news.video.model.event;

/**
 * APK download state: status 1 in progress, 2 done, 3 failed, 4 pending; progress in percent.
 */
public class DownloadEvent {
    private int status;
    private int progress;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
