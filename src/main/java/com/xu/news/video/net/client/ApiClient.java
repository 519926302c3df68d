package com.xu.news.video.net.client;

import android.net.Uri;
import android.text.TextUtils;

import com.xu.news.video.App;
import com.xu.news.video.R;

import java.util.Arrays;
import java.util.UUID;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit setup behind every client. The base URL is the system property news.base_url
 * when set, else the string resource base_url.
 */
public class ApiClient {
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    private static Retrofit retrofit;

    private static String retrofitBaseUrl;

    private ApiClient() {
    }

    public static synchronized <T> T create(Class<T> service) {
        String baseUrl = baseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit.create(service);
    }

    private static String baseUrl() {
        String baseUrl = System.getProperty("news.base_url");
        return TextUtils.isEmpty(baseUrl) ? App.getContext().getString(R.string.base_url) : baseUrl;
    }

    /**
     * Whether url is an http(s) page of the backend's host or of the app's own sites (string-array
     * own_web_hosts). Only these pages open from links and page calls and get the user's data.
     */
    public static boolean isOwnPage(String url) {
        Uri uri = Uri.parse(String.valueOf(url));
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null
                && (uri.getHost().equals(Uri.parse(baseUrl()).getHost())
                || Arrays.asList(App.getContext().getResources().getStringArray(R.array.own_web_hosts)).contains(uri.getHost()));
    }

    /**
     * Random nonceStr header of the signed requests.
     */
    public static String nonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
