package com.renmerel.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Queues the task on the main looper; it runs after the current message, even on the main thread.
     */
    public static void postToMain(final MainThreadTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
