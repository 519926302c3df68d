package com.xu.news.video.helper;

/**
 * Whether error popups are held back; the login screen clears it whenever it opens.
 */
public class ErrorNotifier {
    public static boolean suppressed;

    private ErrorNotifier() {
    }
}
