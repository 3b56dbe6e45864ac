/*
 * Holds the member-centre summary as plain mutable data: an outer object wraps one MemberInfoBean,
 * which carries login state, rank, points, order counts, balances and a list of recommended
 * GoodsBean items. No method does more than store or return a field, so nothing is validated,
 * defaulted or copied; unset references stay null, numbers 0 and booleans false. Money-like values
 * are kept as String while counts and points are int, so any sum or comparison on balances needs
 * parsing first.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * The member centre summary (Mine/index).
 */
public class MemberInfo {
    /**
     * Stays null until set; every nested value below is reached through it, so guard it before
     * calling its getters.
     */
    private MemberInfoBean member_info;

    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfoBean member_info) {
        this.member_info = member_info;
    }

    /**
     * Static nested class, so it can be created without an outer MemberInfo instance and then
     * attached through setMember_info.
     */
    public static class MemberInfoBean {
        /**
         * Primitive boolean: if never set it reads false, with no way to tell that apart from an
         * explicit false.
         */
        private boolean is_login;
        private String avatar;
        //等级
        private String rank;
        //积分
        private int point;
        //待付款
        private int order_nopay_count;
        //待收货
        private int order_noreceipt_count;
        //待发货
        private int order_notakes_count;
        //卡券
        private String kard_quan;
        //卡金
        private String kard_money;
        //余额
        private String wallet_account;
        //茶币
        private String wallet_bi;
        //茶票
        private String wallet_piao;
        //0/1/2
        private int is_servers_center;
        //推荐商品
        private List<GoodsBean> goods;

        /**
         * The accessor is named isIs_login because a boolean getter is the field name is_login
         * with is put in front; renaming the field means renaming this getter and setIs_login
         * together to keep the pair matching.
         */
        public boolean isIs_login() {
            return is_login;
        }

        public void setIs_login(boolean is_login) {
            this.is_login = is_login;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getOrder_nopay_count() {
            return order_nopay_count;
        }

        public void setOrder_nopay_count(int order_nopay_count) {
            this.order_nopay_count = order_nopay_count;
        }

        public int getOrder_noreceipt_count() {
            return order_noreceipt_count;
        }

        public void setOrder_noreceipt_count(int order_noreceipt_count) {
            this.order_noreceipt_count = order_noreceipt_count;
        }

        public int getOrder_notakes_count() {
            return order_notakes_count;
        }

        public void setOrder_notakes_count(int order_notakes_count) {
            this.order_notakes_count = order_notakes_count;
        }

        public String getKard_quan() {
            return kard_quan;
        }

        public void setKard_quan(String kard_quan) {
            this.kard_quan = kard_quan;
        }

        public String getKard_money() {
            return kard_money;
        }

        public void setKard_money(String kard_money) {
            this.kard_money = kard_money;
        }

        public String getWallet_account() {
            return wallet_account;
        }

        public void setWallet_account(String wallet_account) {
            this.wallet_account = wallet_account;
        }

        public String getWallet_bi() {
            return wallet_bi;
        }

        public void setWallet_bi(String wallet_bi) {
            this.wallet_bi = wallet_bi;
        }

        public String getWallet_piao() {
            return wallet_piao;
        }

        public void setWallet_piao(String wallet_piao) {
            this.wallet_piao = wallet_piao;
        }

        /**
         * Returns the raw int; the class does not restrict it to any range, so values outside the
         * noted 0/1/2 pass through unchanged.
         */
        public int getIs_servers_center() {
            return is_servers_center;
        }

        public void setIs_servers_center(int is_servers_center) {
            this.is_servers_center = is_servers_center;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the result are seen
         * by every other holder of this bean; it is null if never set.
         */
        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * One recommended product: an int id with name, URL and two prices kept as text; no
         * ordering between goods_price and goods_marketprice is enforced here.
         */
        public static class GoodsBean {
            private int goods_id;
            private String goods_name;
            private String goods_url;
            private String goods_price;
            private String goods_marketprice;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_url() {
                return goods_url;
            }

            public void setGoods_url(String goods_url) {
                this.goods_url = goods_url;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public void setGoods_marketprice(String goods_marketprice) {
                this.goods_marketprice = goods_marketprice;
            }
        }
    }
}
