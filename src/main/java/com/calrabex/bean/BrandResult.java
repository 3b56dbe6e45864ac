/*
 * Holds a list of brand entries, each an int id and a picture string, behind plain getters and
 * setters with no logic of their own.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * Recommended brands (Brand/recommend_list).
 */
public class BrandResult {
    /**
     * Stays null until setBrand_list is called, and the getter hands back this same list
     * reference, so edits made through it change this object.
     */
    private List<BrandListBean> brand_list;

    public List<BrandListBean> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<BrandListBean> brand_list) {
        this.brand_list = brand_list;
    }

    public static class BrandListBean {
        private int brand_id;
        private String brand_pic;

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_pic() {
            return brand_pic;
        }

        public void setBrand_pic(String brand_pic) {
            this.brand_pic = brand_pic;
        }
    }
}
