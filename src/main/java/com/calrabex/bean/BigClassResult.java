/*
 * Holds the top-level goods categories, each with an id, a display name and an image address.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * Top goods categories (Goodsclass/index).
 */
public class BigClassResult {
    /**
     * Null if the reply lacks class_list. Otherwise the entries keep the order of the JSON array.
     */
    private List<ClassListBean> class_list;

    public List<ClassListBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassListBean> class_list) {
        this.class_list = class_list;
    }

    public static class ClassListBean {
        private int gc_id;
        private String gc_name;
        private String imgurl;

        public int getGc_id() {
            return gc_id;
        }

        public void setGc_id(int gc_id) {
            this.gc_id = gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
