package com.calrabex.bean;

import java.util.List;

/**
 * Reply of article/article_detail: a picture page, given as image URLs.
 */
public class AboutUsBean {
    //图片地址
    private List<String> article_content;

    public List<String> getArticle_content() {
        return article_content;
    }

    public void setArticle_content(List<String> article_content) {
        this.article_content = article_content;
    }
}
