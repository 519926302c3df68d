/*
 * Immutable pair of a list position and an item type, set only in the constructor and never
 * changed afterwards.
 */
package com.xu.news.video.model;

public class NewsListMessageWrap {
    private int position;// news list position
    private int itemType;


    public NewsListMessageWrap(int position, int itemType) {
        this.position = position;
        this.itemType = itemType;
    }

    public int getPosition() {
        return position;
    }

    public int getItemType() {
        return itemType;
    }
}
