package com.xu.news.video.net.client;

import android.text.TextUtils;

import com.xu.news.video.App;
import com.xu.news.video.R;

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
        String baseUrl = System.getProperty("news.base_url");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = App.getContext().getString(R.string.base_url);
        }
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

    /**
     * Random nonceStr header of the signed requests.
     */
    public static String nonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
