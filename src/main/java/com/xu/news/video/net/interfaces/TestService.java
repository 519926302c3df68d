/*
 * Retrofit GET on "test" returning a bare list of AlbumInfo, with no BaseResponse envelope.
 */
package com.xu.news.video.net.interfaces;

import com.xu.news.video.model.AlbumInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface TestService {
    @GET("test")
    Observable<List<AlbumInfo>> getAlbum();
}
