/*
 * Holds one page of article headings, each with an id and a title, plus a flag for whether more
 * pages follow.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of articles (article/notice3, article/notice2).
 */
public class ArticleNoticeList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * The JSON key is notice rather than list as in the other page types. Gson matches names
     * exactly, so keep this field name as it is.
     */
    private List<ArticleNotice> notice;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * Null when the reply omits the key.
     */
    public List<ArticleNotice> getNotice() {
        return notice;
    }

    public void setNotice(List<ArticleNotice> notice) {
        this.notice = notice;
    }

    public static class ArticleNotice {
        private int article_id;
        private String article_title;

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }
    }
}
