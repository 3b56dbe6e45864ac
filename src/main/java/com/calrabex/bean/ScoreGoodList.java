/*
 * Models one page of a points goods listing as a more-pages flag plus ScoreGood items. The class
 * stores no page number, so isHasmore is its only paging signal and the caller must track which
 * page it asked for.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of points goods (Memberpoints/index).
 */
public class ScoreGoodList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until set; a null list and an empty list are different states, and callers must handle
     * both.
     */
    private List<ScoreGood> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<ScoreGood> getList() {
        return list;
    }

    public void setList(List<ScoreGood> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances exist without an outer ScoreGoodList. pgoods_id is the only int
     * field that tells items apart; the name and image are display text.
     */
    public static class ScoreGood {
        private int pgoods_id;
        private String pgoods_name;
        private String pgoods_image;
        //兑换积分
        private int pgoods_points;

        public int getPgoods_id() {
            return pgoods_id;
        }

        public void setPgoods_id(int pgoods_id) {
            this.pgoods_id = pgoods_id;
        }

        public String getPgoods_name() {
            return pgoods_name;
        }

        public void setPgoods_name(String pgoods_name) {
            this.pgoods_name = pgoods_name;
        }

        public String getPgoods_image() {
            return pgoods_image;
        }

        public void setPgoods_image(String pgoods_image) {
            this.pgoods_image = pgoods_image;
        }

        public int getPgoods_points() {
            return pgoods_points;
        }

        public void setPgoods_points(int pgoods_points) {
            this.pgoods_points = pgoods_points;
        }
    }
}
