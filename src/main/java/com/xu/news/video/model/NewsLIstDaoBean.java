/*
 * One row of the read-news table: a news id, whether the story was read, whether coins were
 * already added for it, and the row's id key. NewsLIstDaoBeanDao builds it with the four-argument
 * constructor or the setters, and reads it back through the getters.
 */
package com.xu.news.video.model;

/**
 * 已读新闻列表
 */
public class NewsLIstDaoBean {

    /**
     * Long rather than long, so that null can mean the row has not been inserted yet; an insert
     * sets it to the new row id.
     */
    Long id;
    String newsId;//新闻id
    boolean hasRead;//是否已读
    boolean hasAddCoin;//是否加过币

    /**
     * The argument order matches the table's column order, which is how the DAO calls this
     * constructor.
     */
    public NewsLIstDaoBean(Long id, String newsId, boolean hasRead,
            boolean hasAddCoin) {
        this.id = id;
        this.newsId = newsId;
        this.hasRead = hasRead;
        this.hasAddCoin = hasAddCoin;
    }

    public NewsLIstDaoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewsId() {
        return this.newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public boolean getHasRead() {
        return this.hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean getHasAddCoin() {
        return this.hasAddCoin;
    }

    public void setHasAddCoin(boolean hasAddCoin) {
        this.hasAddCoin = hasAddCoin;
    }
}
