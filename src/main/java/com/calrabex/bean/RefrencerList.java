/*
 * Holds one page of referred members as mutable data: hasmore, a list of Refrencer entries, and
 * int count and limit. No method relates the three paging fields to each other or to the list
 * size.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of the members I referred (recommendedby/getlist).
 */
public class RefrencerList {
    //是否还有下一页
    private boolean hasmore;
    private List<Refrencer> list;
    //总条数
    private int count;
    //每页条数
    private int limit;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<Refrencer> getList() {
        return list;
    }

    public void setList(List<Refrencer> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns limit as stored; a caller deriving a page total divides by it, e.g. (45 + 20 - 1) /
     * 20 = 3 pages for count 45 and limit 20, and must guard a limit of 0, which throws
     * ArithmeticException in int division.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * One referred member; name, rank and join time are text, and recommend_num is an int that
     * reads 0 when unset.
     */
    public static class Refrencer {
        private String member_name;
        private String rank_name;
        private String member_addtime;
        //推荐人数
        private int recommend_num;

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getRank_name() {
            return rank_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public String getMember_addtime() {
            return member_addtime;
        }

        public void setMember_addtime(String member_addtime) {
            this.member_addtime = member_addtime;
        }

        public int getRecommend_num() {
            return recommend_num;
        }

        public void setRecommend_num(int recommend_num) {
            this.recommend_num = recommend_num;
        }
    }
}
