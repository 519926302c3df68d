package com.xu.news.video.helper;

/**
 * Holds one flag, suppressed, that the login screen clears whenever it opens.
 */
public class ErrorNotifier {
    public static boolean suppressed;

    private ErrorNotifier() {
    }
}
