/*
 * Mutable bean for one search history entry, built either empty and then filled through setters,
 * or with both values at once.
 */
package com.calrabex.searchhistory.bean;

/**
 * One saved search: when it was made and the keyword.
 */
public class SearchHistoryModel {
    /**
     * Text form of the save time, which the history storage also uses as the entry's key.
     */
    private String time;
    //关键词
    private String content;

    public SearchHistoryModel() {
    }

    public SearchHistoryModel(String time, String content) {
        this.time = time;
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
