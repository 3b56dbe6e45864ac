/*
 * Holds the server base address and one relative endpoint path per static field. BASE_URL is the
 * only constant. Every other field is a public static String that any class can reassign at
 * runtime, and such a change affects every later reader. Entries are grouped loosely by feature:
 * login and member, catalog and stores, addresses and cart, funds, orders, live rooms, points,
 * banks and advertising. Each path keeps its exact casing, so "Article/" and "article/" stay as
 * written.
 */
package com.calrabex.network;

public class UrlConst {

    /**
     * Ends in a slash while the paths have no leading slash, so concatenating base + "login/index"
     * gives exactly one separator.
     */
    public static final String BASE_URL = "https://api.shop.example/mobile/";

    //会员信息
    public static String memberInfo = "member/member_info";
    //轮播广告
    public static String adv_info = "Advertising/get_advertising_information";
    //商品分类
    public static String goodsClass = "Goodsclass/index";

    //登录
    public static String mobile_login = "login/index";
    /**
     * Registration path, which shares the "login/" segment with mobile_login and sms_login.
     */
    public static String register_url = "login/register";
    /**
     * The SMS captcha path sits under "Connect/" rather than the "login/" segment its neighbours
     * use.
     */
    public static String getSms = "Connect/get_sms_captcha";
    /**
     * SMS login is a separate entry from mobile_login, even though both use the "login/" segment.
     */
    public static String sms_login = "login/smsLogin";
    /**
     * Password reset by SMS stays under "login/", unlike reset_pwd, which uses "member/".
     */
    public static String forgetPwd = "login/resetPasswordBySms";

    //获取推荐码列表
    public static String refrence_list = "recommendedby/getlist";
    //商城首页分类商品列表
    public static String goods_list = "goods/goods_list";
    //商城首页二级分类
    public static String goodClassChild = "Goodsclass/get_child_all";

    //商品详细
    public static String good_detail = "goods/goods_detail";

    //收藏商品列表
    public static String favorite_goods = "Memberfavorites/favorites_list";
    //添加收藏商品
    public static String addFavgood = "Memberfavorites/favorites_add";
    //取消收藏商品
    public static String deleteFavgood = "Memberfavorites/favorites_del";

    //商家列表
    public static String shop_list = "Store/store_list";
    //店铺详情
    public static String shop_info = "Store/store_info";
    //店铺商品列表
    public static String shop_goods = "Store/store_goods";
    //店铺简介
    public static String shop_detail = "Store/store_intro";
    //收藏店铺
    public static String favorite_shop = "Memberfavoritesstore/favorites_list";
    //添加店铺收藏
    public static String addFavShop = "Memberfavoritesstore/favorites_add";
    //取消店铺收藏
    public static String delFavShop = "Memberfavoritesstore/favorites_del";

    //收货地址列表
    public static String address_list = "Memberaddress/address_list";
    //添加地址
    public static String addAddress = "Memberaddress/address_add";
    //编缉地址
    public static String editAddress = "Memberaddress/address_edit";
    //设置为默认地址
    public static String setDeafultAddress = "Memberaddress/address_set_default";
    //删除收货地址
    public static String delAddress = "Memberaddress/address_del";
    //判断是否有默认地址
    public static String isHasDefaultAdd = "Memberaddress/is_have_address_default";

    //购物车列表
    public static String shopCar_index = "Membercart/cart_list";
    //添加购物车
    public static String addShopCar = "Membercart/cart_add";
    //删除购物车
    public static String delshopCar = "Membercart/cart_del";
    //更改购物车数量
    public static String updateShopNum = "Membercart/cart_edit_quantity";

    //关于我们
    public static String about_us = "Article/article_show";
    //签到
    public static String check_sign = "Memberpoints/signin";
    //修改用户信息
    public static String member_edit = "member/editmember_info";
    //个人中心
    public static String member_index = "Mine/index";
    //退出登录
    public static String member_out = "member/member_out";
    //用户等级信息
    public static String user_grade = "Memberfund/my_grade_info";
    //图片上传
    public static String uploadPic = "member/upload_pic";
    //修改登录密码
    public static String reset_pwd = "member/reset_login_pwd";
    //公告
    public static String announce_detail = "article/article_show";
    //文章详情
    public static String article_detail = "article/article_detail";
    //我的积分
    public static String member_point = "Memberpoints/index";

    //直播间
    public static String live_room = "live/show";
    //关闭直播
    public static String close_live = "live/close_live";
    //获取茶票
    public static String getChaPiao = "Memberfund/get_wallet_piao";
    //获取茶币
    public static String getChabi = "Memberfund/get_wallet_bi";
    //获取钱包
    public static String getAccount = "Memberfund/get_wallet_account";
    //我的资产
    public static String balance_score = "Memberfund/my_asset";
    //是否设置过支付密码
    public static String hasSetPwd = "Memberfund/get_paypwd_info";
    //修改支付密码
    public static String setPayPwd = "Memberfund/modify_paypwd";
    //茶票兑换成茶币
    public static String chaPiaoToChaBi = "Memberfund/piao_to_bi";
    //茶票兑换茶币比例
    public static String chaPiaoTochaiPresent = "Memberfund/piao_to_bi_persent";
    //茶币兑换成账户金额
    public static String biToAccount = "Memberfund/bi_to_account";
    //交易密码验证
    public static String checkPayPwd = "Memberfund/check_paypwd";
    //茶票转赠
    public static String card_quan_transfer = "Memberfund/give_quan";
    //充值，提现详情
    public static String pd_cash_detail = "Memberfund/pdcashinfo";
    //茶票记录
    public static String card_quan_log = "Memberfund/quanlog";
    //充值
    public static String recharge = "Memberfund/recharge_add";
    //链接绑定微信
    public static String bind_wx = "Wxlogin/index2";
    /**
     * Points to the third notice article. Only the trailing digit distinguishes it from dianshang
     * below.
     */
    public static String red_wine = "article/notice3";
    /**
     * Second notice article path, in the same "article/" segment.
     */
    public static String dianshang = "article/notice2";
    //提现记录
    public static String cash_withlog = "Memberfund/pdcashlist";
    //充值记录
    public static String recharge_list = "Memberfund/pdrechargelist";
    //茶票与茶币兑换记录
    public static String chaPiaoLog = "Memberfund/piaolog";
    //购物车结算
    public static String member_buy = "Memberbuy/buy_step1";
    //创建直播间
    public static String create_live = "live/create_live_room";
    //代理加盟申请
    public static String apply_index = "Agentjoinin/index";
    //商家入驻
    public static String store_join = "Storejoinin/index";
    //茶币兑换列表
    public static String cash_list = "Memberfund/cash_list";
    //茶币兑换提交
    public static String cash_out = "Memberfund/cash_add";
    //充值兑换账户余额
    public static String recharge_pay = "Memberfund/recharge_pay";
    //获取充值金额
    public static String getRecharge_money = "Memberfund/get_recharge_money";
    //获取茶票与茶币兑换比例
    public static String chabiPrice = "Memberfund/bi_price";
    //钱包明细
    public static String trade_record = "Memberfund/tradeRecord";
    //茶币转账
    public static String money_transfer = "Memberfund/give_recharge_money";
    //充值赠送
    public static String get_recharge_info = "Memberfund/give_recharge_info";
    //订单列表
    public static String orderlist = "memberorder/order_list";
    //取消订单
    public static String cancleOrder = "memberorder/order_cancel";
    //确认收货
    public static String confirmReceive = "memberorder/order_receive";
    //订单详情
    public static String orderDetailInfo = "memberorder/order_info";
    //删除订单
    public static String delOrder = "memberorder/order_delete";
    //直播间房间列表
    public static String live_room_list = "live/index";
    //结算信息确认
    public static String confirm_pay_order = "Memberbuy/buy_step2";
    //添加直播间公告
    public static String create_live_notice = "live/create_live_notice";
    //拼团商品详情
    public static String spell_good_detail = "goods/spellgoods_detail";
    //拼购订单列表
    public static String spell_order_list = "spellgoods/order_list";
    //添加拼购订单
    public static String add_spll_order = "spellgoods/order_add";
    /**
     * Payment path for spell orders, sharing the "spellgoods/" segment with the order list and
     * order add entries above.
     */
    public static String spell_pay = "spellgoods/spell_pay";
    /**
     * Detail of a single spell order. The award detail below uses a different action,
     * award_detail.
     */
    public static String spell_order_detail = "spellgoods/order_detail";
    //拼购中奖订单详情
    public static String spell_award_oder_detail = "spellgoods/award_detail";
    /**
     * The action is spelled "points_goods_categery" and is kept verbatim so the path matches
     * exactly.
     */
    public static String score_type = "Memberpoints/points_goods_categery";
    /**
     * Points purchase path, in the same "Memberpoints/" segment as check_sign and member_point.
     */
    public static String point_buy = "Memberpoints/points_buy";
    /**
     * Detail path served by the "show" action of "Memberpoints/".
     */
    public static String point_detail = "Memberpoints/show";
    /**
     * Uses lowercase "memberbuy/", while member_buy and confirm_pay_order use "Memberbuy/".
     */
    public static String pay_url = "memberbuy/pay";
    /**
     * Order list for points purchases, also under "Memberpoints/".
     */
    public static String point_order_list = "Memberpoints/pointorder_list";
    /**
     * Points log path, with the action "pointslog".
     */
    public static String point_log = "Memberpoints/pointslog";
    /**
     * Share path in the points group, with the action "share_add".
     */
    public static String point_share = "Memberpoints/share_add";
    /**
     * Differs from check_sign only by the "_add" suffix, so the two are distinct endpoints.
     */
    public static String point_sign = "Memberpoints/signin_add";
    /**
     * Shares the "Wxlogin/" segment with bind_wx, which uses the action index2 instead of index.
     */
    public static String wx_Login = "Wxlogin/index";
    /**
     * Same segment again. The action is spelled "memeber_wx" and kept verbatim.
     */
    public static String member_wx_login = "Wxlogin/memeber_wx";
    /**
     * Recommended list under the "Brand/" segment.
     */
    public static String brand_url = "Brand/recommend_list";
    /**
     * Log for chabi, alongside chaPiaoLog's "piaolog" and account_log's "accountlog".
     */
    public static String chabiLog = "Memberfund/bilog";
    /**
     * Delivery search path, under the lowercase "memberorder/" segment shared with the order
     * entries.
     */
    public static String deliver_info = "memberorder/search_deliver";
    /**
     * Account log, in the same "Memberfund/" segment as the other log paths.
     */
    public static String account_log = "Memberfund/accountlog";
    /**
     * The action is spelled "livenotile_list" and kept verbatim.
     */
    public static String live_notice_list = "live/livenotile_list";
    /**
     * The anchor entries from here down to anchor_live_back all sit under "live/". This one uses
     * the action zbshow.
     */
    public static String anchor_detail = "live/zbshow";
    public static String anchor_live_show = "live/indexone";
    /**
     * The list, remove and add paths share the "zb_favorites_" prefix and differ only by suffix.
     */
    public static String anchor_list = "live/zb_favorites_list";
    public static String cancle_anchor = "live/zb_favorites_del";
    public static String add_anchor = "live/zb_favorites_add";
    /**
     * Path for the liveback_list action, the last entry in the "live/" group.
     */
    public static String anchor_live_back = "live/liveback_list";
    /**
     * The bank entries mirror the address ones, covering list, default check, add, edit, delete
     * and set default, all under "Memberbank/".
     */
    public static String bank_list = "Memberbank/bank_list";
    public static String has_default_bank = "Memberbank/is_have_bank_default";
    public static String add_bank = "Memberbank/bank_add";
    public static String edit_bank = "Memberbank/bank_edit";
    public static String del_bank = "Memberbank/bank_del";
    /**
     * Unlike setDeafultAddress's "address_set_default", this action is plain "set_default".
     */
    public static String setDefaultBank = "Memberbank/set_default";
    /**
     * Share path under "member/", with the action share_url.
     */
    public static String share_app = "member/share_url";
    //台卡历史
    public static String teacard_history = "index/teacardrise";
    /**
     * Advertising list. adv_info uses get_advertising_information in the same segment.
     */
    public static String adv_record = "Advertising/get_advertising_list";
    /**
     * Sign-up path in the "Advertising/" segment.
     */
    public static String adv_sign_up = "Advertising/sign_up";
    /**
     * Maps to the action "predepositlog", so the field name and the path differ.
     */
    public static String card_volume_log = "Memberfund/predepositlog";
    /**
     * Payment path under lowercase "memberbuy/", like pay_url.
     */
    public static String card_volume_pay = "memberbuy/kj_pay";
    /**
     * Shares the "give_quan" prefix with card_quan_transfer.
     */
    public static String card_volume_info = "Memberfund/give_quan_info";
    /**
     * Path for the apk_version action under "index/".
     */
    public static String update_url = "index/apk_version";
    /**
     * Last entry of the "Memberfund/" group, with the action account_to_kmoney.
     */
    public static String accountToKaMoney = "Memberfund/account_to_kmoney";

}
