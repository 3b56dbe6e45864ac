package com.calrabex.bean;

/**
 * One notice or article (article/article_show); the content is HTML.
 */
public class AnnounceDetail {
    private String article_content;

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }
}
