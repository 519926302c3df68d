package com.xu.news.video.model;

/**
 * Item of TestService.getAlbum; no field of it is read.
 */
public class AlbumInfo {
}
