/*
 * Pairs one page of log rows with a flag that says whether a later page exists. Both classes only
 * store and return what their setters receive.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of the tea certificate log (Memberfund/bilog).
 */
public class ChabiLogList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null when never set. getList gives back the same list object, so adding or removing rows
     * through it alters this page.
     */
    private List<ChabiLog> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<ChabiLog> getList() {
        return list;
    }

    public void setList(List<ChabiLog> list) {
        this.list = list;
    }

    /**
     * One log row. lg_av_amount and lg_addtime are plain text with no parsing, and lg_status holds
     * 0 by default until a value is set.
     */
    public static class ChabiLog {
        //类型说明
        private String lg_type;
        //变动金额
        private String lg_av_amount;
        //时间
        private String lg_addtime;
        //描述
        private String lg_desc;
        //1 收入 / 0 支出
        private int lg_status;

        public String getLg_type() {
            return lg_type;
        }

        public void setLg_type(String lg_type) {
            this.lg_type = lg_type;
        }

        public String getLg_av_amount() {
            return lg_av_amount;
        }

        public void setLg_av_amount(String lg_av_amount) {
            this.lg_av_amount = lg_av_amount;
        }

        public String getLg_addtime() {
            return lg_addtime;
        }

        public void setLg_addtime(String lg_addtime) {
            this.lg_addtime = lg_addtime;
        }

        public String getLg_desc() {
            return lg_desc;
        }

        public void setLg_desc(String lg_desc) {
            this.lg_desc = lg_desc;
        }

        public int getLg_status() {
            return lg_status;
        }

        public void setLg_status(int lg_status) {
            this.lg_status = lg_status;
        }
    }
}
