/*
 * Holds one points goods item for display: an image, a name, the point cost and a list of body
 * image entries. Each getter returns the field as stored and each setter replaces it, with no
 * checks and no copying.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One points goods item (Memberpoints/show).
 */
public class ScoreGoodDetail {
    private String pgoods_image;
    private String pgoods_name;
    //兑换积分
    private int pgoods_points;
    //详情图片
    private List<String> pgoods_body;

    public String getPgoods_image() {
        return pgoods_image;
    }

    public void setPgoods_image(String pgoods_image) {
        this.pgoods_image = pgoods_image;
    }

    public String getPgoods_name() {
        return pgoods_name;
    }

    public void setPgoods_name(String pgoods_name) {
        this.pgoods_name = pgoods_name;
    }

    public int getPgoods_points() {
        return pgoods_points;
    }

    public void setPgoods_points(int pgoods_points) {
        this.pgoods_points = pgoods_points;
    }

    /**
     * Returns the same list instance that was set, so edits made through it show here. It is null
     * until set.
     */
    public List<String> getPgoods_body() {
        return pgoods_body;
    }

    public void setPgoods_body(List<String> pgoods_body) {
        this.pgoods_body = pgoods_body;
    }
}
