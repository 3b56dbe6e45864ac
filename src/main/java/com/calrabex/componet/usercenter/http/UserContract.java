/*
 * Declares, in the nested Model interface, the network calls behind the user centre. These cover
 * login and registration, passwords and SMS codes, member and VIP info, orders and delivery,
 * addresses, bank cards and cash-out, sign-in and point goods, recharge and payment, transfers,
 * favourites and the various logs. Every method returns an RxJava Observable, so results and
 * errors both reach the caller through the stream. Calls that return data wrap a bean as
 * Response<T>, and calls that only act return ResponseString. The two Alipay calls are the
 * exception: they return AlipayBean with no Response wrapper.
 */
package com.calrabex.componet.usercenter.http;

import com.calrabex.adapter.AddAddressResult;
import com.calrabex.bean.AboutResult;
import com.calrabex.bean.AccountLogList;
import com.calrabex.bean.AccountMoney;
import com.calrabex.bean.AddBankResult;
import com.calrabex.bean.AddressList;
import com.calrabex.bean.AlipayBean;
import com.calrabex.bean.BankList;
import com.calrabex.bean.CardQuanLogList;
import com.calrabex.bean.CashList;
import com.calrabex.bean.ChaPiaoAccount;
import com.calrabex.bean.ChabiLogList;
import com.calrabex.bean.ChabiPresent;
import com.calrabex.bean.ChabiPrice;
import com.calrabex.bean.ChapiaoLogList;
import com.calrabex.bean.CheckPay;
import com.calrabex.bean.CollectGoodList;
import com.calrabex.bean.CollectShopList;
import com.calrabex.bean.DefaultBank;
import com.calrabex.bean.DeliverInfo;
import com.calrabex.bean.FundLogList;
import com.calrabex.bean.HasSetPwd;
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
import com.calrabex.bean.SmsVercode;
import com.calrabex.bean.TeaPriceHistoryLog;
import com.calrabex.bean.TotalAmount;
import com.calrabex.bean.TradeList;
import com.calrabex.bean.UserInfo;
import com.calrabex.bean.VipInfo;
import com.calrabex.bean.WechaPayBean;
import com.calrabex.bean.WeshareBean;
import com.calrabex.bean.WxAuthBean;
import com.calrabex.bean.WxAuthUser;
import com.calrabex.network.response.Response;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Holds nothing but the nested Model interface and serves only as a namespace for it.
 */
public class UserContract {
    /**
     * Page numbers and province, city and area ids are always ints. Order, address and bank ids
     * are Strings, except in setDefaultAddress, which takes an int address_id.
     */
    public interface Model {
        /**
         * Sends the whole request as one JSON string rather than as separate fields, as
         * applyAgency, wechatPay, rechargeAliPay and rechargeWxPay also do.
         */
        Observable<Response<WxAuthBean>> wxLogin(String json);

        //手机号登录
        Observable<Response<UserInfo>> mobilelogin(String mobile, String password);

        //快捷登录
        Observable<Response<UserInfo>> quickLogin(String mobile, String code, int type);

        //手机号快速注册
        Observable<Response<UserInfo>> register(String mobile, String sms, String invite_code, int type, int regsource, String code);

        //重置密码
        Observable<ResponseString> resetPwd(String type, String code, int regStep, String password2);

        /**
         * Sends the third-party profile fields (openid, unionid, nickname, avatar URL, region and
         * sex) together with the mobile number. It yields a WxAuthUser rather than the UserInfo
         * that the mobile, quick and register calls return.
         */
        Observable<Response<WxAuthUser>> wxBindPhone(String sex, String country, String province, String city, String headImgUrl, String nickname, String openid, String unionid, String mobile);

        Observable<Response<SmsVercode>> getSms(String type, int sendFrom, String mobile);

        Observable<Response<MemberInfo>> getMemberInfo(String userId);

        Observable<Response<WeshareBean>> shareApp();

        Observable<Response<OrdersBean>> getOrders(String order, String available_predeposit, int page);

        Observable<Response<OrderDetailBean>> getOrderDetail(String order_id, String key);

        Observable<Response<RefrencerList>> getRefrenceList(String invite);

        Observable<Response<AddressList>> getAddressList(String order);

        Observable<Response<DeliverInfo>> getDeliverInfo(String key);

        Observable<ResponseString> confirmRecipt(String order_id, String key);

        Observable<ResponseString> delOrder(String order_id, String key);

        Observable<Response<AccountLogList>> getAccountLog(int curpage);

        Observable<ResponseString> pointSign();

        Observable<Response<ChabiLogList>> getChabiLog(int curpage);

        Observable<ResponseString> chabiToAccount(String pdr_amount);

        Observable<ResponseString> setDefaultBank(String bank_id, int default_bank_state);

        Observable<ResponseString> delBank(String bank_id);

        Observable<Response<PointSignResult>> getSignResult();

        Observable<ResponseString> editBank(String bank_id);

        /**
         * The region goes as three int ids, the same triple that editAddress takes. The result
         * type comes from the adapter package, not the bean package.
         */
        Observable<Response<AddAddressResult>> addAddress(String member_id, String key, int province_id, int city_id, int area_id);

        Observable<Response<RechargeList>> getRechargeList(int curpage);

        Observable<Response<AddBankResult>> addBank(String bank_user);

        Observable<Response<ScoreLogList>> getScoreLog(int cur_page);

        Observable<Response<CashList>> getCashList(int curpage);

        /**
         * Amount, bank info, password and SMS captcha are all sent as Strings in this one call,
         * the amount included.
         */
        Observable<ResponseString> cash(String cash_amount, String cashinfo_bankinfo, String password, String sms_captcha);

        Observable<Response<BankList>> getBankList();

        Observable<ResponseString> delAddress(String address_id, String key);

        Observable<ResponseString> editAddress(String address_id, String address_info, int province_id, int city_id, int area_id);

        Observable<ResponseString> pointBuy(int goodId, int buyNum);

        /**
         * Takes the category id gc_id, a page size, a page number and ex_type. getTradeLog is the
         * only other call that lets the caller choose the page size.
         */
        Observable<Response<ScoreGoodList>> getHomeScore(int gc_id, int pageSize, int page, int ex_type);

        Observable<Response<ScoreTypeList>> getScoreType();

        Observable<Response<ScoreGoodDetail>> getScoreDetail(int goodsId);

        Observable<Response<ScoreOrderList>> getScoreOrder(int page);

        Observable<ResponseString> updatePwd(String oldpwd, String newpwd);

        Observable<ResponseString> accountToMoney(String amount);

        Observable<Response<RechargeAmount>> getRechargeAmount();

        /**
         * Unlike accountToMoney and chabiToAccount, which take a String, this call takes the
         * amount as an int.
         */
        Observable<ResponseString> recharge(int amount, int type);

        Observable<ResponseString> cardVolumePay(String cardNo);

        Observable<Response<DefaultBank>> hasDefautlBank();

        Observable<Response<AccountMoney>> getCardQuanInfo(String cardNo);

        /**
         * Returns AlipayBean unwrapped, so there is no Response envelope to inspect;
         * rechargeAliPay does the same for recharges. Both WeChat pay calls instead return
         * Response<WechaPayBean>.
         */
        Observable<AlipayBean> aliPay(String order_sn);

        Observable<ResponseString> bindWxApp(String code);

        /**
         * Sends one name and value pair of Strings, so this single method can update whichever
         * member field the caller names.
         */
        Observable<ResponseString> updateMemberInfo(String filedName, String filedVlue);

        Observable<Response<HasSetPwd>> hasSetPayPwd();

        Observable<ResponseString> setPayPwd(String password);

        Observable<Response<CardQuanLogList>> getCarQuanLog(int page);

        Observable<Response<ChapiaoLogList>> getChaPiaoLog(int page);

        Observable<Response<ChaPiaoAccount>> getChaPiaoAccount();

        Observable<Response<CollectShopList>> getFavShopList(String key, int page);

        Observable<Response<CollectGoodList>> getFavGoodList(String key, int page);

        /**
         * The two favourite deletions take their arguments in opposite orders: delFavGood is
         * (fav_id, key) and delFavShop is (key, fav_id). Callers must match each signature.
         */
        Observable<ResponseString> delFavGood(String fav_id, String key);

        Observable<ResponseString> delFavShop(String key, String fav_id);

        Observable<ResponseString> exit(String key);

        Observable<ResponseString> cardQuanTransfer(String password, String mcard_id);

        Observable<Response<CheckPay>> checkPayPwd(String password);

        Observable<ResponseString> cancleOrder(String order_id, String type);

        Observable<Response<ChaPiaoAccount>> getChabiAccount();

        Observable<ResponseString> piaoTochabi(String pdc_amount);

        Observable<Response<TradeList>> getTradeLog(int page, int pagesize);

        Observable<Response<ChabiPresent>> getChabiPresent();

        Observable<Response<ChabiPrice>> getChabiPrice();

        Observable<Response<VipInfo>> getVipInfo(String type);

        Observable<ResponseString> applyAgency(String json);

        Observable<Response<WechaPayBean>> wechatPay(String json);

        Observable<ResponseString> moneyTransfer(String toAc, String cost_price);

        Observable<ResponseString> uploadPic(String path, String cell);

        Observable<AlipayBean> rechargeAliPay(String json);

        Observable<Response<WechaPayBean>> rechargeWxPay(String json);

        Observable<Response<TeaPriceHistoryLog>> getTeaCardPriceLog(int page);

        /**
         * Returns Response<String>, a Response wrapper around a plain string, which is a different
         * type from the ResponseString that the action calls use.
         */
        Observable<Response<String>> shopJoin(String mobile, String shopName);

        Observable<Response<FundLogList>> getFundList(int page);

        Observable<Response<AccountMoney>> getRechargeInfo(String orderSn);

        Observable<Response<TotalAmount>> getTotalMony();

        /**
         * Besides key, takes a HashMap of extra String parameters, the only call here with an
         * open-ended parameter set.
         */
        Observable<Response<AboutResult>> getAboutUs(String key, HashMap<String, String> params);

        Observable<ResponseString> setDefaultAddress(String member_id, int address_id);
    }
}
