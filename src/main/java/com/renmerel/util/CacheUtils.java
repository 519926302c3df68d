/*
 * getTotalCacheSize walks both cache dirs recursively, sums their file lengths and formats the
 * total. clearCache empties both dirs depth-first and leaves the dirs themselves in place. A
 * missing external dir counts as zero bytes and is skipped when clearing.
 */
package com.renmerel.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache dirs: the internal one and the external one when there is one.
 */
public class CacheUtils {

    private CacheUtils() {
    }

    public static String getTotalCacheSize(Context context) {
        return formatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or when the path is not a readable directory, so
        // such a folder adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Below 1K gives "0K"; otherwise K, M or G with one decimal, e.g. "1.2M".
     */
    private static String formatSize(long bytes) {
        // Example: 1,300,000 bytes is about 1269.5K, which is about 1.24M and under 1G, so the
        // result is "1.2M".
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return oneDecimal(kb) + "K";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return oneDecimal(mb) + "M";
        }
        return oneDecimal(gb) + "G";
    }

    private static String oneDecimal(double value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
