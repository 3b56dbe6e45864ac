/*
 * Declares the Retrofit service the app uses to reach its HTTP backend. Each method describes one
 * request, and the full address is passed in at run time through @Url, so the endpoint paths are
 * kept by the callers rather than here. Most calls are form-encoded POSTs that put the session in
 * a token header and the request data in a sign field, adding page numbers or ids as extra fields
 * where needed. Replies are parsed into Response<T>, ResponseString or bare bean types and
 * returned as RxJava Observables; the exceptions are a multipart upload, a streaming download and
 * two GETs. The interface holds no state, and Retrofit builds its implementation.
 */
package com.calrabex.network;

import com.calrabex.adapter.AddAddressResult;
import com.calrabex.bean.AboutResult;
import com.calrabex.bean.AboutUsBean;
import com.calrabex.bean.AccountLogList;
import com.calrabex.bean.AccountMoney;
import com.calrabex.bean.AddBankResult;
import com.calrabex.bean.AddressList;
import com.calrabex.bean.AdvInfo;
import com.calrabex.bean.AdvRecordList;
import com.calrabex.bean.AlipayBean;
import com.calrabex.bean.AnchorDetail;
import com.calrabex.bean.AnchorVideoPlayBack;
import com.calrabex.bean.AnnounceDetail;
import com.calrabex.bean.ArticleNoticeList;
import com.calrabex.bean.BankList;
import com.calrabex.bean.BigClassResult;
import com.calrabex.bean.BrandResult;
import com.calrabex.bean.BuyStepOne;
import com.calrabex.bean.BuyStepTwo;
import com.calrabex.bean.CardQuanLogList;
import com.calrabex.bean.CashList;
import com.calrabex.bean.ChaPiaoAccount;
import com.calrabex.bean.ChabiLogList;
import com.calrabex.bean.ChabiPresent;
import com.calrabex.bean.ChabiPrice;
import com.calrabex.bean.ChapiaoLogList;
import com.calrabex.bean.CheckPay;
import com.calrabex.bean.ChildClass;
import com.calrabex.bean.CollectGoodList;
import com.calrabex.bean.CollectShopList;
import com.calrabex.bean.CreateLiveNotice;
import com.calrabex.bean.DefaultBank;
import com.calrabex.bean.DeliverInfo;
import com.calrabex.bean.FavAnchor;
import com.calrabex.bean.FundLogList;
import com.calrabex.bean.GoodDetail;
import com.calrabex.bean.Goods;
import com.calrabex.bean.HasDefaultAddress;
import com.calrabex.bean.HasSetPwd;
import com.calrabex.bean.HomeInfo;
import com.calrabex.bean.MemberInfo;
import com.calrabex.bean.OrderDetailBean;
import com.calrabex.bean.OrdersBean;
import com.calrabex.bean.PointSignResult;
import com.calrabex.bean.RechargeAmount;
import com.calrabex.bean.RechargeList;
import com.calrabex.bean.RefrencerList;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ScoreGoodDetail;
import com.calrabex.bean.ScoreGoodList;
import com.calrabex.bean.ScoreLogList;
import com.calrabex.bean.ScoreOrderList;
import com.calrabex.bean.ScoreTypeList;
import com.calrabex.bean.SearchShop;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.bean.ShopDetail;
import com.calrabex.bean.ShopGoodList;
import com.calrabex.bean.ShopListBean;
import com.calrabex.bean.SmsVercode;
import com.calrabex.bean.SpellAwardDetail;
import com.calrabex.bean.SpellGoodDetail;
import com.calrabex.bean.SpellOrderDetail;
import com.calrabex.bean.SpellOrderList;
import com.calrabex.bean.StreamsBean;
import com.calrabex.bean.TeaPriceHistoryLog;
import com.calrabex.bean.TotalAmount;
import com.calrabex.bean.TradeList;
import com.calrabex.bean.UpdateInfo;
import com.calrabex.bean.UpdateShopCarResult;
import com.calrabex.bean.UserInfo;
import com.calrabex.bean.VipInfo;
import com.calrabex.bean.WechaPayBean;
import com.calrabex.bean.WeshareBean;
import com.calrabex.bean.WxAuthBean;
import com.calrabex.bean.WxAuthUser;
import com.calrabex.bean.live.CreateLiveRoom;
import com.calrabex.bean.live.LiveNotice;
import com.calrabex.bean.live.LiveRoom;
import com.calrabex.bean.live.LiveRoomList;
import com.calrabex.network.response.Response;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiUtils {

    //////////////////////////首页///////////////////////////
    @GET
    Observable<Response<HomeInfo>> getHomeInfo(@Url String url);

    /**
     * The int page is written as decimal text, so page 2 is sent as page=2 next to sign. Unlike
     * getHomeInfo above, this call sends the token header so the server can tell which user is
     * asking.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ScoreGoodList>> getHomeScore(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);
    //////////////////////////首页///////////////////////////


    /////////////////////////外贸商品////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<Goods>> getGoodList(@Url String url, @Field("sign") String sign, @Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * Like the rest of this block, it sends no token header; sign is the only form field.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ChildClass>> getChildList(@Url String url, @Field("sign") String sign);

    @POST
    Observable<Response<BigClassResult>> getGoodsClass(@Url String url);

    /**
     * A POST with no body, like getGoodsClass; the reply is parsed as BrandResult inside the
     * Response wrapper.
     */
    @POST
    Observable<Response<BrandResult>> getBrandList(@Url String url);
    /////////////////////////外贸商品////////////////////////////

    /////////////////////////获取验证码//////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<SmsVercode>> getSms(@Url String url, @Field("sign") String sign);
    /////////////////////////获取验证码//////////////////////////

    /////////////////////////登录//////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<UserInfo>> mobileLogin(@Url String url, @Field("sign") String sign);

    /**
     * Same request shape as mobileLogin, with only the sign field, and the same UserInfo reply.
     * Callers can therefore handle the result of each account-entry call the same way.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<UserInfo>> register(@Url String url, @Field("sign") String sign);

    /**
     * Also returns UserInfo; only the URL the caller passes separates it from mobileLogin and
     * register.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<UserInfo>> quickLogin(@Url String url, @Field("sign") String sign);

    /**
     * Sends no token, because no session exists yet at this step. The reply is the separate
     * WxAuthBean type, not UserInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<WxAuthBean>> wxAuth(@Url String url, @Field("sign") String sign);

    /**
     * Unlike its neighbours, this call sends openid, headimgurl and nickname as their own form
     * fields beside sign. If any of them is null, it is dropped from the body rather than sent as
     * an empty value.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<WxAuthUser>> wxBindPhone(@Url String url, @Field("sign") String sign, @Field("openid") String openid,
                                                 @Field("headimgurl") String headimgurl, @Field("nickname") String nickname);
    /////////////////////////登录//////////////////////////

    /////////////////////////修改或找回密码/////////////////////////
    @FormUrlEncoded
    @POST
    Observable<ResponseString> resetPwd(@Url String url, @Field("sign") String sign);
    /////////////////////////修改或找回密码/////////////////////////

    /////////////////////////个人信息////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<StreamsBean>> anchorLiveShow(@Url String url, @Header("token") String token, @Field("sign") String sign);

    @Multipart
    @POST
    Observable<ResponseString> upLoadPic(@Url String url, @Header("token") String token, @Part List<MultipartBody.Part> part);

    /**
     * Returns ResponseString rather than Response<T>, so the caller gets a reply with no typed
     * payload, only what ResponseString itself parses.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> updateLoginPwd(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as updateLoginPwd: token header plus a single sign field, with a ResponseString
     * reply.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> updateUserInfo(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same token-and-sign shape; the outcome arrives as a ResponseString.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> applyAgency(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * The pay password travels only inside sign; no separate password field exists in the
     * signature.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> setPayPwd(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request with a ResponseString reply, like the other account updates in this
     * block.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> mobileWx(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Unlike setPayPwd, the reply is typed as HasSetPwd, so the caller can read the returned data
     * instead of only a status.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<HasSetPwd>> hasSetPayPwd(@Url String url, @Header("token") String token, @Field("sign") String sign);

    @POST
    Observable<Response<VipInfo>> getVipInfo(@Url String url, @Header("token") String token);

    /**
     * The reply is parsed as TotalAmount inside the Response wrapper.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<TotalAmount>> getTotalAccount(@Url String url, @Header("token") String token, @Field("sign") String sign);
    /////////////////////////个人信息////////////////////////

    /////////////////////////////商品////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<GoodDetail>> getGoodDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * addFavGood and delFavGood share an identical request shape, so the URL passed in is the only
     * thing that tells the two apart on the wire.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> addFavGood(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Mirror of addFavGood, also returning a ResponseString.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> delFavGood(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * addShopCar and delShopCar, like the favourite pair, differ only by the URL given.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> addShopCar(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Mirror of addShopCar.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> delShopCar(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Unlike add and delete, the quantity update returns a typed UpdateShopCarResult, so the
     * caller can refresh the cart from the reply.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<UpdateShopCarResult>> updateShopNum(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Returns the cart as ShopCarResult. Nothing here pages it: there is no page field.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ShopCarResult>> getShopCarList(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Returns BuyStepOne; this interface enforces no order between this call and confirmBuy, so
     * any order is up to the callers.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BuyStepOne>> buyStepOne(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request with a ResponseString reply.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> pointBuy(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as pointBuy; getSignResult below is the typed counterpart that returns
     * PointSignResult.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> pointsign(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Typed reply counterpart to pointsign above.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<PointSignResult>> getSignResult(@Url String url, @Header("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST
    Observable<Response<BuyStepTwo>> confirmBuy(@Url String url, @Header("token") String token, @Field("sign") String sign, @FieldMap HashMap<String, Object> map);

    /**
     * Token-and-sign request with a ResponseString reply.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> cardQuanPay(@Url String url, @Header("token") String token, @Field("sign") String sign);
    /////////////////////////////商品////////////////////////////

    /////////////////////////////订单////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<OrdersBean>> getOrders(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Returns one order as OrderDetailBean; the order is chosen inside sign, since there is no id
     * field.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<OrderDetailBean>> getOrderDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Delivery data comes back as DeliverInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<DeliverInfo>> getDeliverInfo(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * cancleOrder, delOrder and confirmReceive share one request shape and differ only by URL.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> cancleOrder(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as cancleOrder.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> delOrder(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as cancleOrder.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> confirmReceive(@Url String url, @Header("token") String token, @Field("sign") String sign);
    /////////////////////////////订单////////////////////////////

    ////////////////////////////微信或支付宝支付/////////////////////////
    @FormUrlEncoded
    @POST
    Observable<AlipayBean> aliPay(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Unlike aliPay just above, whose reply is parsed straight into AlipayBean with no Response
     * wrapper, the WeChat reply arrives inside Response. The two payment paths therefore unwrap
     * their results differently.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<WechaPayBean>> wechatPay(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request with a ResponseString reply.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> cardVolumePay(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ////////////////////////////微信或支付宝支付/////////////////////////

    ////////////////////////////充值////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<RechargeAmount>> getRechargeAmount(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Returns only a ResponseString; the wallet-specific recharge calls below return the typed
     * payment data.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> recharge(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Like aliPay, the reply is the bare AlipayBean with no Response wrapper.
     */
    @FormUrlEncoded
    @POST
    Observable<AlipayBean> rechargeAliPay(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Like wechatPay, the reply is wrapped as Response<WechaPayBean>.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<WechaPayBean>> rechargeWxPay(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Sends no token header, only sign. The payload type is String, so the data part is handed
     * over as plain text with no bean mapping.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<String>> payResult(@Url String url, @Field("sign") String sign);
    ////////////////////////////充值////////////////////////////

    //////////////////////////收货地址/////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<AddAddressResult>> addAddress(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("province_id") int province_id, @Field("city_id") int city_id, @Field("area_id") int area_id);

    /**
     * province_id, city_id and area_id are primitive ints, so they can never be null and are
     * always sent; an unset value goes out as 0, not left out.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> editAddress(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("province_id") int province_id, @Field("city_id") int city_id, @Field("area_id") int area_id);

    /**
     * delAddress and setDefaultAdd identify the address only through sign.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> delAddress(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as delAddress.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> setDefaultAdd(@Url String url, @Header("token") String token, @Field("sign") String sign);

    @POST
    Observable<Response<HasDefaultAddress>> getDefaultAddress(@Url String url, @Header("token") String token);

    /**
     * Same bodiless shape as getDefaultAddress, returning the whole AddressList.
     */
    @POST
    Observable<Response<AddressList>> getAddreList(@Url String url, @Header("token") String token);
    //////////////////////////收货地址////////////////////////

    ////////////////////////////我的店铺///////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<DefaultBank>> hasDefaultBank(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request with a ResponseString reply.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> cashOut(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged with an int page field beside sign, like the log lists further down.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<CashList>> getCashList(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * getCardQuanInfo and getRechargeInfo both parse into AccountMoney, so one handler can serve
     * both.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<AccountMoney>> getCardQuanInfo(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Shares AccountMoney with getCardQuanInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<AccountMoney>> getRechargeInfo(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * getChaPiao and getChabi share the ChaPiaoAccount reply type and differ only by URL.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ChaPiaoAccount>> getChaPiao(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Shares ChaPiaoAccount with getChaPiao.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ChaPiaoAccount>> getChabi(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * This call and the three after it all carry token plus sign and return ResponseString; the
     * amount and direction travel inside sign.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> piaoTochabi(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as piaoTochabi.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> chabiToAccount(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as piaoTochabi.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> accountToKaJin(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as piaoTochabi.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> moneyTransfer(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * A bodiless POST; member data comes back as MemberInfo.
     */
    @POST
    Observable<Response<MemberInfo>> getMemberInfo(@Url String url, @Header("token") String token);
    ////////////////////////////我的店铺///////////////////////////

    ////////////////////////////收益明细///////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<FundLogList>> getFundLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Each paged log call sends page as an int beside sign, and the reply type alone decides how
     * its rows are parsed.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<AccountLogList>> getAccountLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Paged like getAccountLog.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ChabiLogList>> getChabiLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Paged like getAccountLog.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ChapiaoLogList>> getChaPiaoLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Not paged; the reply is a single ChabiPresent.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ChabiPresent>> getChabiPresent(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Not paged; the reply is a single ChabiPrice.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ChabiPrice>> getChabiPrice(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged like getAccountLog.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<CardQuanLogList>> getCardQuanLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Paged; parsed as RechargeList.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<RechargeList>> getRechargeLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Paged; parsed as TradeList.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<TradeList>> getTrade(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Paged; parsed as ScoreLogList.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ScoreLogList>> getScoreLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Not paged; the type list comes back in one reply.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ScoreTypeList>> getScoreType(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged; parsed as ScoreOrderList.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ScoreOrderList>> getScoreOrder(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Paged; parsed as SpellOrderList.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<SpellOrderList>> getSpellorders(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Not paged, despite returning a list type.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ArticleNoticeList>> getDianshang(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged; parsed as TeaPriceHistoryLog.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<TeaPriceHistoryLog>> getHistoryLog(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);
    ////////////////////////////收益明细///////////////////////////

    ////////////////////////////我的福利///////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<AdvRecordList>> getAdvRecord(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request returning a single AdvInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<AdvInfo>> getAdvInfo(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request with a ResponseString reply.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> advSignUp(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Returns RefrencerList in one reply, with no page field.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<RefrencerList>> getRefrencers(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request returning ScoreGoodDetail.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ScoreGoodDetail>> getScoreDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request returning SpellGoodDetail.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<SpellGoodDetail>> getSpellGoodDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request returning SpellAwardDetail.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<SpellAwardDetail>> spellAwardDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Returns only a ResponseString, so any order data must be fetched with spellOrderDetail.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> spellOrderAdd(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request returning SpellOrderDetail.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<SpellOrderDetail>> spellOrderDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Wrapped in Response like wechatPay.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<WechaPayBean>> spellWxPay(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * A bare AlipayBean like aliPay, not wrapped in Response.
     */
    @FormUrlEncoded
    @POST
    Observable<AlipayBean> spellAliPay(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ////////////////////////////我的福利///////////////////////////

    ///////////////////////////招银行卡///////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<BankList>> getBankList(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Unlike editBank and delBank, adding a card returns a typed AddBankResult.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<AddBankResult>> addBank(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * editBank, delBank and setDefaultBank share one request shape and differ only by URL.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> editBank(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as editBank.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> delBank(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Same shape as editBank.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> setDefaultBank(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ///////////////////////////招银行卡///////////////////////////////

    ///////////////////////////直播///////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<LiveRoomList>> getLiveRoomList(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request returning LiveRoom.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<LiveRoom>> liveRoomShow(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Token-and-sign request with a ResponseString reply.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> finishLive(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged with an int page field beside sign.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<LiveNotice>> getPrepareLive(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * Token-and-sign request returning CreateLiveRoom.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<CreateLiveRoom>> createLiveRoom(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * The reply is parsed straight into CreateLiveNotice with no Response wrapper, unlike
     * createLiveRoom above.
     */
    @FormUrlEncoded
    @POST
    Observable<CreateLiveNotice> createLiveNotice(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ///////////////////////////直播///////////////////////////////

    ///////////////////////////店铺///////////////////////////////
    @GET
    Observable<Response<ShopListBean>> getShopInfo(@Url String url, @Query("store_id") String storeId);
    ///////////////////////////店铺///////////////////////////////

    ////////////////////////////主播///////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<AnchorDetail>> getAnchorDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged with an int page field beside sign.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<FavAnchor>> getAnchorList(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * addFavAnchor and cancleFavAnchor differ only by the URL given.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> addFavAnchor(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Mirror of addFavAnchor.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> cancleFavAnchor(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged with an int page field beside sign.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<AnchorVideoPlayBack>> getAnchorPlayBack(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);
    ////////////////////////////主播///////////////////////////////

    ////////////////////////////收藏//////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<CollectGoodList>> getFavGood(@Url String url, @Header("token") String token, @Field("page") int page);

    @FormUrlEncoded
    @POST
    Observable<Response<CollectShopList>> getFavShopList(@Url String url, @Header("token") String token, @Field("page") int page);

    /**
     * addFavShop and delFavShop differ only by the URL given.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> addFavShop(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Mirror of addFavShop.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseString> delFavShop(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ////////////////////////////收藏//////////////////////////////

    ///////////////////////////商城公告详情//////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<AnnounceDetail>> getDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ///////////////////////////商城公告详情//////////////////////////

    ////////////////////////////版本升级//////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<UpdateInfo>> getVersionInfo(@Url String url, @FieldMap Map<String, String> map);

    @Streaming
    @GET
    Observable<ResponseBody> downLoadApk(@Url String url);
    ////////////////////////////版本升级//////////////////////////////

    ///////////////////////////关于我们/////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<AboutUsBean>> getAboutUsDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ///////////////////////////关于我们/////////////////////////////

    ////////////////////////////申请加盟////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<String>> storeJoin(@Url String url, @Header("token") String token, @Field("sign") String sign);
    ////////////////////////////申请加盟////////////////////////////

    //////////////////////////////退出///////////////////////////////
    @POST
    Observable<ResponseString> exit(@Url String url, @Header("token") String token);
    //////////////////////////////退出///////////////////////////////

    //////////////////////////////其他服务///////////////////////////////
    @FormUrlEncoded
    @POST
    Observable<Response<AboutResult>> getAboutUS(@Url String url, @Header("token") String token, @FieldMap HashMap<String, String> map);
    //////////////////////////////其他服务///////////////////////////////

    @FormUrlEncoded
    @POST
    Observable<Response<SearchShop>> getAllShop(@Url String url, @Field("sign") String sign, @Field("page") int page);

    /**
     * Token-and-sign request returning ShopDetail.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ShopDetail>> getShopDetail(@Url String url, @Header("token") String token, @Field("sign") String sign);

    /**
     * Paged with an int page field beside sign, like getAllShop above, but this call also sends
     * the token header.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ShopGoodList>> getShopGoods(@Url String url, @Header("token") String token, @Field("sign") String sign, @Field("page") int page);

    /**
     * The check result comes back typed as CheckPay.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<CheckPay>> chePayPwd(@Url String url, @Header("token") String token, @Field("sign") String sign);

    @POST
    Observable<Response<WeshareBean>> shareApp(@Url String url, @Header("token") String token);
}
