/*
 * Wraps the user-center network calls: each method assembles request parameters and returns the
 * Observable that CommunityApplication.apiUtils gives back for a fixed UrlConst endpoint, without
 * subscribing to it here. Two parameter styles appear. In some methods the caller passes a ready
 * sign string. In the others, "key=value" pairs are joined with '&' in a StringBuilder and run
 * through ToolUtil.splist, whose return value goes on as the sign or params argument. Methods in
 * the lower sections read the token from SharedPreferencesUtil.getToken() at call time, while the
 * login, registration, password-reset and SMS methods send no token.
 */
package com.calrabex.componet.usercenter.http;

import com.calrabex.adapter.AddAddressResult;
import com.calrabex.application.CommunityApplication;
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
import com.calrabex.network.UrlConst;
import com.calrabex.network.response.Response;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The class has no fields, so any instance behaves the same. The only shared state it touches is
 * the static CommunityApplication.apiUtils and the token stored through SharedPreferencesUtil.
 */
public class UserModel implements UserContract.Model {
    @Override
    public Observable<Response<UserInfo>> mobilelogin(String phone, String password) {
        // Pairs are joined in a fixed order, with '&' after every pair except the last. For phone
        // p1 and password x the builder holds username=p1&password=x&client=android before splist.
        // The phone value is sent under the key username, and values are concatenated as given
        // with no escaping.
        StringBuilder sb = new StringBuilder("");
        sb.append("username=" + phone + "&");
        sb.append("password=" + password + "&");
        sb.append("client=android");
        // Only the splist result reaches apiUtils; the raw builder is not sent, and no token is
        // added to this request.
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.mobileLogin(UrlConst.mobile_login, sign);
    }

    @Override
    public Observable<Response<AboutResult>> getAboutUs(String sign, HashMap<String, String> map) {
        return CommunityApplication.apiUtils.getAboutUS(UrlConst.about_us, sign, map);
    }

    @Override
    public Observable<Response<UserInfo>> register(String username, String telphone, String password, int sms_code, int sms_type, String invest_code) {
        // sms_code and sms_type are ints, so concatenation writes them in decimal; code 4821 with
        // type 1 yields ...&captcha=4821&type=1&inviter_id=... . invest_code is appended last, and
        // a null value becomes the literal text null in the string.
        StringBuilder sb = new StringBuilder("");
        sb.append("username=" + username + "&");
        sb.append("phone=" + telphone + "&");
        sb.append("password=" + password + "&");
        sb.append("client=android&");
        sb.append("captcha=" + sms_code + "&");
        sb.append("type=" + sms_type + "&");
        sb.append("inviter_id=" + invest_code);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.register(UrlConst.register_url, sign);
    }

    /**
     * @param username 用户名
     * @param phone 手机号
     * @param checkcode 验证码
     */
    @Override
    public Observable<Response<UserInfo>> quickLogin(String username, String phone, int checkcode) {
        // Here each pair after the first carries a leading '&', the reverse of mobilelogin, but
        // the finished string has the same shape. type is fixed at 2 in this request, while getSms
        // takes its type from the caller.
        StringBuilder sb = new StringBuilder("");
        sb.append("username=" + username);
        sb.append("&phone=" + phone);
        sb.append("&captcha=" + checkcode);
        sb.append("&client=android");
        sb.append("&type=2");
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.quickLogin(UrlConst.sms_login, sign);
    }

    @Override
    public Observable<ResponseString> resetPwd(String username, String phone, int captcha, String psw) {
        // Keys appear in the order phone, captcha, client, password, username. Reordering the
        // appends changes the text handed to splist.
        StringBuilder sb = new StringBuilder("");
        sb.append("phone=" + phone + "&");
        sb.append("captcha=" + captcha + "&");
        sb.append("client=android&");
        sb.append("password=" + psw + "&");
        sb.append("username=" + username);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.resetPwd(UrlConst.forgetPwd, sign);
    }

    @Override
    public Observable<Response<String>> shopJoin(String sign, String storeData) {
        // storeData is forwarded exactly as the caller built it; no local signing happens.
        return CommunityApplication.apiUtils.storeJoin(UrlConst.store_join, sign, storeData);
    }

    @Override
    public Observable<Response<CollectShopList>> getFavShopList(String sign, int page) {
        // page travels as its own int argument rather than inside sign.
        return CommunityApplication.apiUtils.getFavShopList(UrlConst.favorite_shop, sign, page);
    }

    @Override
    public Observable<ResponseString> delFavShop(String sign, String shopId) {
        // Two signed values travel together: the caller's sign, and signs, which is built locally
        // from store_id alone. new StringBuilder() starts with the same empty content as new
        // StringBuilder("") used above.
        StringBuilder sb = new StringBuilder();
        sb.append("store_id=" + shopId);
        String signs = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.delFavShop(UrlConst.delFavShop, sign, signs);
    }

    @Override
    public Observable<Response<CollectGoodList>> getFavGoodList(String sign, int page) {
        return CommunityApplication.apiUtils.getFavGood(UrlConst.favorite_goods, sign, page);
    }

    @Override
    public Observable<ResponseString> delFavGood(String sign, String goodId) {
        // Unlike delFavShop, the good id goes to apiUtils raw, without passing through splist.
        return CommunityApplication.apiUtils.delFavGood(UrlConst.deleteFavgood, sign, goodId);
    }

    @Override
    public Observable<Response<AddressList>> getAddressList(String sign) {
        // Returns the saved addresses for whatever account the caller's sign refers to; nothing is
        // filtered here.
        return CommunityApplication.apiUtils.getAddreList(UrlConst.address_list, sign);
    }

    @Override
    public Observable<Response<AddAddressResult>> addAddress(String sign, String address, int provinceid, int cityid, int areaId) {
        // Province, city and area ids are sent as separate ints; only the address text is a
        // String. The result is typed as AddAddressResult.
        return CommunityApplication.apiUtils.addAddress(UrlConst.addAddress, sign, address, provinceid, cityid, areaId);
    }

    @Override
    public Observable<ResponseString> editAddress(String sign, String address, int province_id, int city_id, int area_id) {
        // Same argument layout as addAddress, but it goes through UrlConst.editAddress and yields
        // a plain ResponseString.
        return CommunityApplication.apiUtils.editAddress(UrlConst.editAddress, sign, address, province_id, city_id, area_id);
    }

    @Override
    public Observable<ResponseString> delAddress(String sign, String addressId) {
        // The address id is a String here, while setDefaultAddress takes an int and signs it.
        return CommunityApplication.apiUtils.delAddress(UrlConst.delAddress, sign, addressId);
    }

    @Override
    public Observable<Response<OrdersBean>> getOrders(String sign, String type, int page) {
        // type is a String chosen by the caller and page is an int; both are forwarded untouched.
        return CommunityApplication.apiUtils.getOrders(UrlConst.orderlist, sign, type, page);
    }

    @Override
    public Observable<Response<OrderDetailBean>> getOrderDetail(String sign, String orderId) {
        // The detail, cancel, delete and confirm-receipt methods that follow all take (sign,
        // orderId). They differ only in the UrlConst endpoint and apiUtils method, and orderId is
        // never signed locally.
        return CommunityApplication.apiUtils.getOrderDetail(UrlConst.orderDetailInfo, sign, orderId);

    }

    @Override
    public Observable<ResponseString> cancleOrder(String sign, String orderId) {
        return CommunityApplication.apiUtils.cancleOrder(UrlConst.cancleOrder, sign, orderId);

    }

    @Override
    public Observable<ResponseString> delOrder(String sign, String orderId) {
        return CommunityApplication.apiUtils.delOrder(UrlConst.delOrder, sign, orderId);
    }

    @Override
    public Observable<ResponseString> confirmRecipt(String sign, String orderId) {
        return CommunityApplication.apiUtils.confirmReceive(UrlConst.confirmReceive, sign, orderId);
    }

    @Override
    public Observable<ResponseString> exit(String sign) {
        // Only the caller's sign is sent to member_out. This class clears no stored token, so any
        // local logout state is left to the caller.
        return CommunityApplication.apiUtils.exit(UrlConst.member_out, sign);
    }

    @Override
    public Observable<ResponseString> updatePwd(String oldPwd, String newPwd) {
        // Only the old and new passwords are passed; no sign or token is added here.
        return CommunityApplication.apiUtils.updateLoginPwd(UrlConst.reset_pwd, oldPwd, newPwd);
    }

    @Override
    public Observable<Response<VipInfo>> getVipInfo(String sign) {
        // Returns VipInfo from memberInfo, which is a different endpoint and type from
        // getMemberInfo's member_index.
        return CommunityApplication.apiUtils.getVipInfo(UrlConst.memberInfo, sign);
    }

    @Override
    public Observable<ResponseString> updateMemberInfo(String sign, String param) {
        // param is a caller-built string forwarded as-is alongside sign.
        return CommunityApplication.apiUtils.updateUserInfo(UrlConst.member_edit, sign, param);
    }

    @Override
    public Observable<Response<SmsVercode>> getSms(String phone, int sms_type, String username) {
        // sms_type comes from the caller, so the same method serves each SMS purpose. For phone
        // p1, type 2 and username u1 the builder holds phone=p1&type=2&username=u1.
        StringBuilder sb = new StringBuilder();
        sb.append("phone=" + phone);
        sb.append("&type=" + sms_type);
        sb.append("&username=" + username);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getSms(UrlConst.getSms, sign);
    }


    @Override
    public Observable<ResponseString> setDefaultAddress(String sign, int addressId) {
        // The int id is written in decimal, so id 15 gives address_id=15. That signs value goes
        // alongside the caller's sign.
        StringBuilder sb = new StringBuilder();
        sb.append("address_id=" + addressId);
        String signs = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.setDefaultAdd(UrlConst.setDeafultAddress, sign, signs);
    }

    @Override
    public Observable<ResponseString> setDefaultBank(String sign, int bankId) {
        // The key here is id, while delBank signs its id under bank_id.
        StringBuilder sb = new StringBuilder();
        sb.append("id=" + bankId);
        String signs = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.setDefaultBank(UrlConst.setDefaultBank, sign, signs);
    }

    /***********************************************钱袋部分****************************************************************************/

    @Override
    public Observable<Response<MemberInfo>> getMemberInfo(String sign) {
        // Returns MemberInfo for the caller's sign from member_index.
        return CommunityApplication.apiUtils.getMemberInfo(UrlConst.member_index, sign);
    }

    @Override
    public Observable<AlipayBean> aliPay(String order) {
        // The token is read when the method runs, so it reflects whatever is stored at that
        // moment. The result is a bare AlipayBean, not wrapped in Response as wechatPay's result
        // is.
        StringBuilder sb = new StringBuilder();
        sb.append("pay_sn=" + order);
        sb.append("&pay_name=alipay_app");
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.aliPay(UrlConst.pay_url, SharedPreferencesUtil.getToken(), sign);
    }

    @Override
    public Observable<Response<WechaPayBean>> wechatPay(String order) {
        // This uses the same pay_url endpoint as aliPay. The two requests differ only in the
        // pay_name value and in the apiUtils method called.
        StringBuilder sb = new StringBuilder();
        sb.append("pay_sn=" + order);
        sb.append("&pay_name=wxpay_app");
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.wechatPay(UrlConst.pay_url, SharedPreferencesUtil.getToken(), sign);
    }

    @Override
    public Observable<Response<WxAuthBean>> wxLogin(String code) {
        // The caller's code plus client=android are signed. No token is sent.
        StringBuilder sb = new StringBuilder();
        sb.append("code=" + code);
        sb.append("&client=android");
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.wxAuth(UrlConst.wx_Login, sign);
    }

    @Override
    public Observable<Response<WxAuthUser>> wxBindPhone(String token, String uid, String invit, String phone, String userid, String checkCode, String pwd, String checkPwd, String userName) {
        // The signed string holds mobile, userid, client, captcha, pwd, the checkPwd argument
        // under inviter_id, and username. token, invit and uid go to apiUtils as separate
        // arguments outside the sign, and phone is sent under the key mobile.
        StringBuilder sb = new StringBuilder();
        sb.append("mobile=" + phone);
        sb.append("&userid=" + userid);
        sb.append("&client=android");
        sb.append("&captcha=" + checkCode);
        sb.append("&pwd=" + pwd);
        sb.append("&inviter_id=" + checkPwd);
        sb.append("&username=" + userName);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.wxBindPhone(UrlConst.bind_wx, sign, token, invit, uid);
    }

    @Override
    public Observable<ResponseString> uploadPic(String type, String path) {
        // Only the type value is signed; the file itself is not part of the sign string.
        StringBuilder sb = new StringBuilder();
        sb.append("type=" + type);
        String sign = ToolUtil.splist(sb);
        // new File does not check that the path exists. OkHttp reads the file only when the
        // request body is written, so a missing file fails then, not here.
        File file = new File(path);
        // The form's first part is the signed string under the field name sign. The image part is
        // added after it, so sign precedes value in the part order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart
                ("sign", sign);
        // The media type is image/jpg whatever the file's real extension or content.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart("value", file.getName(), body);
        // Only the list of parts is handed on; the built MultipartBody itself is dropped after its
        // parts are taken.
        List<MultipartBody.Part> parts = builder.build().parts();
        return CommunityApplication.apiUtils.upLoadPic(UrlConst.uploadPic, SharedPreferencesUtil.getToken(), parts);
    }


    @Override
    public Observable<Response<WeshareBean>> shareApp() {
        // No parameters besides the stored token are sent.
        return CommunityApplication.apiUtils.shareApp(UrlConst.share_app, SharedPreferencesUtil.getToken());
    }

    @Override
    public Observable<ResponseString> bindWxApp(String unionid) {
        // The unionid argument is sent under the key code, the same key wxLogin uses. Unlike
        // wxLogin, this request carries the stored token and goes to member_wx_login.
        StringBuilder sb = new StringBuilder();
        sb.append("code=" + unionid);
        sb.append("&client=android");
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.mobileWx(UrlConst.member_wx_login, SharedPreferencesUtil.getToken(), sign);
    }

    /***
     * 获取充值金额
     ***/
    @Override
    public Observable<Response<RechargeAmount>> getRechargeAmount() {
        // Methods with no parameter of their own still sign the fixed pair sign=0, as here; the
        // int 0 concatenates to the text sign=0. The same pattern repeats in most parameterless
        // methods below.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getRechargeAmount(UrlConst.getRecharge_money,
                SharedPreferencesUtil.getToken(), sign);
    }

    /**
     * 充值
     **/
    @Override
    public Observable<ResponseString> recharge(int paySn, int type) {
        // The int paySn is sent under the key rm_id, followed by type; for 7 and 1 the builder
        // holds rm_id=7&type=1.
        StringBuilder sb = new StringBuilder();
        sb.append("rm_id=" + paySn);
        sb.append("&type=" + type);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.recharge(UrlConst.recharge, SharedPreferencesUtil.getToken(), sign);
    }

    @Override
    public Observable<AlipayBean> rechargeAliPay(String pedSn) {
        // pay_name comes first here, the reverse of aliPay, and the endpoint is recharge_pay
        // rather than pay_url.
        StringBuilder sb = new StringBuilder();
        sb.append("pay_name=alipay_app");
        sb.append("&pay_sn=" + pedSn);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.rechargeAliPay(UrlConst.recharge_pay, SharedPreferencesUtil.getToken(),
                sign);
    }

    @Override
    public Observable<Response<WechaPayBean>> rechargeWxPay(String paySn) {
        // This mirrors rechargeAliPay with pay_name=wxpay_app; both share UrlConst.recharge_pay.
        StringBuilder sb = new StringBuilder();
        sb.append("pay_name=wxpay_app");
        sb.append("&pay_sn=" + paySn);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.rechargeWxPay(UrlConst.recharge_pay, SharedPreferencesUtil.getToken(),
                sign);
    }

    /*****
     * 获取卡金账户余额
     *****/
    @Override
    public Observable<Response<AccountMoney>> getRechargeInfo(String cardNum) {
        StringBuilder sb = new StringBuilder();
        // A null or empty cardNum falls back to sign=0, so the request then carries no to_id. ""
        // gives sign=0 and "88" gives to_id=88. The null test comes first, so equals is never
        // called on null.
        if (cardNum != null && !cardNum.equals("")) {
            sb.append("to_id=" + cardNum);
        } else {
            sb.append("sign=0");
        }
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getRechargeInfo(UrlConst.get_recharge_info,
                SharedPreferencesUtil.getToken(), sign);
    }

    /****
     * 卡金转账
     ****/
    @Override
    public Observable<ResponseString> moneyTransfer(String money, String user) {
        StringBuilder sb = new StringBuilder();
        // money stays a String and is sent as typed, with no numeric check. The user argument goes
        // under the key mobile.
        sb.append("money=" + money);
        sb.append("&mobile=" + user);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.moneyTransfer(UrlConst.money_transfer, SharedPreferencesUtil.getToken(),
                sign);
    }

    /**
     * 卡金支付
     ***/
    @Override
    public Observable<ResponseString> cardVolumePay(String paySn) {
        StringBuilder sb = new StringBuilder();
        // Only pay_sn is signed; the token identifies the paying account.
        sb.append("pay_sn=" + paySn);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.cardVolumePay(UrlConst.card_volume_pay, SharedPreferencesUtil.getToken(),
                sign);
    }

    /***
     * 获取充值记录
     ****/
    @Override
    public Observable<Response<RechargeList>> getRechargeList(int page) {
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        // The page number goes outside the signed string, which is always sign=0 for this call.
        return CommunityApplication.apiUtils.getRechargeLog(UrlConst.recharge_list, SharedPreferencesUtil.getToken()
                , sign, page);
    }

    /****
     * 获取卡金消费记录
     ***/
    @Override
    public Observable<Response<FundLogList>> getFundList(int page) {
        // Same shape as getRechargeList, but it goes to card_volume_log and returns FundLogList.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getFundLog(UrlConst.card_volume_log, SharedPreferencesUtil.getToken(),
                sign, page);
    }

    /*** 获取卡券消费记录 *****/
    @Override
    public Observable<Response<CardQuanLogList>> getCarQuanLog(int page) {
        // Same shape again, for card_quan_log and CardQuanLogList.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getCardQuanLog(UrlConst.card_quan_log, SharedPreferencesUtil.getToken(),
                sign, page);
    }

    /** 卡券转账 ***/
    @Override
    public Observable<ResponseString> cardQuanTransfer(String money, String paySn) {
        // The paySn argument is sent under the key mobile. The layout matches moneyTransfer, with
        // a different endpoint and apiUtils method.
        StringBuilder sb = new StringBuilder();
        sb.append("money=" + money);
        sb.append("&mobile=" + paySn);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.cardQuanPay(UrlConst.card_quan_transfer, SharedPreferencesUtil.getToken
                (), sign);
    }

    /***
     * 获取卡券余额
     ***/
    @Override
    public Observable<Response<AccountMoney>> getCardQuanInfo(String cardNum) {
        StringBuilder sb = new StringBuilder();
        // Same empty-or-null fallback as getRechargeInfo, but sent to card_volume_info through
        // getCardQuanInfo.
        if (cardNum != null && !cardNum.equals("")) {
            sb.append("to_id=" + cardNum);
        } else {
            sb.append("sign=0");
        }
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getCardQuanInfo(UrlConst.card_volume_info, SharedPreferencesUtil
                .getToken(), sign);
    }

    /*** 设置支付密码 **************/
    @Override
    public Observable<ResponseString> setPayPwd(String payPwd) {
        // The password is signed under pay_pwd, the same key checkPayPwd uses.
        StringBuilder sb = new StringBuilder();
        sb.append("pay_pwd=" + payPwd);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.setPayPwd(UrlConst.setPayPwd, SharedPreferencesUtil.getToken(), sign);
    }

    /*** 提现记录 ***/
    @Override
    public Observable<Response<CashList>> getCashList(int page) {
        // The page stays separate from the fixed sign=0 string.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getCashList(UrlConst.cash_list, SharedPreferencesUtil.getToken(), sign,
                page);
    }

    /*** 卡余转现 ***/
    @Override
    public Observable<ResponseString> cash(String cardName, String cardNum, String userName, String money) {
        // Four pairs are signed in the order bank_name, bank_no, bank_user, money. All values are
        // Strings passed through unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append("bank_name=" + cardName);
        sb.append("&bank_no=" + cardNum);
        sb.append("&bank_user=" + userName);
        sb.append("&money=" + money);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.cashOut(UrlConst.cash_out, SharedPreferencesUtil.getToken(), sign);
    }

    /**********
     * 钱袋转余
     **********/
    @Override
    public Observable<ResponseString> accountToMoney(String money) {
        // Only the amount is signed, and it is sent to accountToKaMoney through accountToKaJin.
        StringBuilder sb = new StringBuilder();
        sb.append("money=" + money);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.accountToKaJin(UrlConst.accountToKaMoney, SharedPreferencesUtil
                .getToken(), sign);
    }

    /*** 获取账户余额 **/
    @Override
    public Observable<Response<TotalAmount>> getTotalMony() {
        // No inputs of its own; the result is a TotalAmount.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getTotalAccount(UrlConst.getAccount, SharedPreferencesUtil.getToken(),
                sign);
    }

    /*** 获取账户余额变动记录 ****/
    @Override
    public Observable<Response<AccountLogList>> getAccountLog(int page) {
        // The page stays outside the sign, as in the other log queries.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getAccountLog(UrlConst.account_log, SharedPreferencesUtil.getToken(),
                sign, page);
    }

    /*** 判断是否设置过支付密码**/
    @Override
    public Observable<Response<HasSetPwd>> hasSetPayPwd() {
        // The answer comes back as HasSetPwd; callers can check it before choosing setPayPwd or
        // checkPayPwd.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.hasSetPayPwd(UrlConst.hasSetPwd, SharedPreferencesUtil.getToken(), sign);
    }

    /***
     * 验证支付密码
     ****/
    @Override
    public Observable<Response<CheckPay>> checkPayPwd(String pwd) {
        // The entered password is signed under pay_pwd and the verdict returns as CheckPay.
        StringBuilder sb = new StringBuilder();
        sb.append("pay_pwd=" + pwd);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.chePayPwd(UrlConst.checkPayPwd, SharedPreferencesUtil.getToken(), sign);
    }

    /*****
     * 获取筹票记录
     *********/
    @Override
    public Observable<Response<ChapiaoLogList>> getChaPiaoLog(int page) {
        // This is a paged log query with the fixed sign=0 string.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getChaPiaoLog(UrlConst.chaPiaoLog, SharedPreferencesUtil.getToken(), sign, page);
    }

    /***** 筹票转筹币 *****/
    @Override
    public Observable<ResponseString> piaoTochabi(String piao) {
        // The piao argument is signed under the generic key money.
        StringBuilder sb = new StringBuilder();
        sb.append("money=" + piao);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.piaoTochabi(UrlConst.chaPiaoToChaBi, SharedPreferencesUtil.getToken(), sign);
    }

    /****** 筹票存入赠送 *****/
    @Override
    public Observable<Response<ChabiPresent>> getChabiPresent() {
        // No inputs; the result type is ChabiPresent.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getChabiPresent(UrlConst.chaPiaoTochaiPresent, SharedPreferencesUtil.getToken(), sign);
    }

    /** 获取筹票账户 **/
    @Override
    public Observable<Response<ChaPiaoAccount>> getChaPiaoAccount() {
        // No inputs; the result is a ChaPiaoAccount.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getChaPiao(UrlConst.getChaPiao, SharedPreferencesUtil.getToken(), sign);
    }

    /*** 获取筹币实时价格 ***/
    @Override
    public Observable<Response<ChabiPrice>> getChabiPrice() {
        // No inputs; each call fetches the price again, since nothing is cached here.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getChabiPrice(UrlConst.chabiPrice, SharedPreferencesUtil.getToken(), sign);
    }

    /** 筹币转预入账户 * */
    @Override
    public Observable<ResponseString> chabiToAccount(String chabi) {
        // The chabi argument is signed under the key money, as in piaoTochabi.
        StringBuilder sb = new StringBuilder();
        sb.append("money=" + chabi);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.chabiToAccount(UrlConst.biToAccount, SharedPreferencesUtil.getToken(),
                sign);
    }

    /**** 获取筹币消费记录 ****/
    @Override
    public Observable<Response<ChabiLogList>> getChabiLog(int page) {
        // This is a paged log query with the fixed sign=0 string.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getChabiLog(UrlConst.chabiLog, SharedPreferencesUtil.getToken(), sign, page);
    }

    /**** 获取筹币账户 *****/
    @Override
    public Observable<Response<ChaPiaoAccount>> getChabiAccount() {
        // This returns the same ChaPiaoAccount type as getChaPiaoAccount, but reads it from the
        // getChabi endpoint.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getChabi(UrlConst.getChabi, SharedPreferencesUtil.getToken(), sign);
    }

    /****
     * 积分模块
     ********/
    @Override
    public Observable<Response<ScoreGoodList>> getHomeScore(int typeId, int min, int max, int page) {
        // typeid, min and max are signed and page goes separately. typeId 3, min 0 and max 500
        // give typeid=3&min=0&max=500, and no check ties min to max.
        StringBuilder sb = new StringBuilder();
        sb.append("typeid=" + typeId);
        sb.append("&min=" + min);
        sb.append("&max=" + max);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getHomeScore(UrlConst.member_point, SharedPreferencesUtil.getToken(),
                sign, page);
    }

    /* 获取积分兑换商品类型  */
    @Override
    public Observable<Response<ScoreTypeList>> getScoreType() {
        // No inputs; the result is the list of score goods types.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getScoreType(UrlConst.score_type, SharedPreferencesUtil.getToken(), sign);
    }

    /* 积分商品详情  */
    @Override
    public Observable<Response<ScoreGoodDetail>> getScoreDetail(int pgId) {
        // The goods id is signed under pg_id.
        StringBuilder sb = new StringBuilder();
        sb.append("pg_id=" + pgId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getScoreDetail(UrlConst.point_detail, SharedPreferencesUtil.getToken(),
                sign);

    }

    /* 积分消费记录 */
    @Override
    public Observable<Response<ScoreLogList>> getScoreLog(int page) {
        // This is a paged log query with the fixed sign=0 string.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getScoreLog(UrlConst.point_log, SharedPreferencesUtil.getToken(), sign,
                page);
    }

    /** 积分兑换订单 * */
    @Override
    public Observable<Response<ScoreOrderList>> getScoreOrder(int page) {
        // The page stays outside the signed sign=0 string.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getScoreOrder(UrlConst.point_order_list, SharedPreferencesUtil.getToken
                (), sign, page);

    }

    /** 检测签到 * */
    @Override
    public Observable<Response<PointSignResult>> getSignResult() {
        // Only reads the sign-in state; pointSign performs the sign-in itself.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getSignResult(UrlConst.check_sign, SharedPreferencesUtil.getToken(), sign);

    }

    /** 签到 * */
    @Override
    public Observable<ResponseString> pointSign() {
        // Carries no inputs besides the token and sign=0.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.pointsign(UrlConst.point_sign, SharedPreferencesUtil.getToken(), sign);

    }

    /** 购买实物商品 * */
    @Override
    public Observable<ResponseString> pointBuy(int pId, int addId) {
        // The goods id and address id are signed as pgoods_id and address_id, in that order.
        StringBuilder sb = new StringBuilder();
        sb.append("pgoods_id=" + pId);
        sb.append("&address_id=" + addId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.pointBuy(UrlConst.point_buy, SharedPreferencesUtil.getToken(), sign);
    }

    /** 茶叶卡交易记录* */
    @Override
    public Observable<Response<TeaPriceHistoryLog>> getTeaCardPriceLog(int page) {
        // This is a paged query against teacard_history.
        StringBuilder sb = new StringBuilder();
        sb.append("sign=" + 0);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getHistoryLog(UrlConst.teacard_history, SharedPreferencesUtil.getToken
                (), sign, page);
    }

    /** 获取所有交易记录 * */
    @Override
    public Observable<Response<TradeList>> getTradeLog(int type,int page) {
        // type goes inside the signed string and page outside it; type 2 on page 1 signs type=2.
        StringBuilder sb = new StringBuilder();
        sb.append("type=" + type);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getTrade(UrlConst.trade_record, SharedPreferencesUtil.getToken
                (), sign,page);
    }

    /** 申请成为代理 * */
    @Override
    public Observable<ResponseString> applyAgency(String params) {
        // params comes pre-built from the caller and is not passed through splist here.
        return CommunityApplication.apiUtils.applyAgency(UrlConst.apply_index, SharedPreferencesUtil.getToken
                (), params);
    }

    /** 获取上级列表 * */
    @Override
    public Observable<Response<RefrencerList>> getRefrenceList(String params) {
        // As with applyAgency, the caller's params string is forwarded unchanged.
        return CommunityApplication.apiUtils.getRefrencers(UrlConst.refrence_list, SharedPreferencesUtil.getToken
                (), params);
    }

    /** 删除银行卡 * */
    @Override
    public Observable<ResponseString> delBank(String bankId) {
        // The id is signed under bank_id, unlike setDefaultBank's key id.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("bank_id=" + bankId);
        String params = ToolUtil.splist(stringBuilder);
        return CommunityApplication.apiUtils.delBank(UrlConst.del_bank, SharedPreferencesUtil.getToken(), params);
    }

    /** 添加银行卡 * */
    @Override
    public Observable<Response<AddBankResult>> addBank(String params) {
        // The caller builds params; the result carries an AddBankResult.
        return CommunityApplication.apiUtils.addBank(UrlConst.add_bank, SharedPreferencesUtil.getToken(), params);
    }

    /** 修改银行卡* */
    @Override
    public Observable<ResponseString> editBank(String params) {
        // The caller builds params and the request is forwarded without local signing.
        return CommunityApplication.apiUtils.editBank(UrlConst.edit_bank, SharedPreferencesUtil.getToken(), params);
    }

    /** 获取银行卡列表* */
    @Override
    public Observable<Response<BankList>> getBankList() {
        // No inputs; only sign=0 is signed.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sign=" + 0);
        String params = ToolUtil.splist(stringBuilder);
        return CommunityApplication.apiUtils.getBankList(UrlConst.bank_list, SharedPreferencesUtil.getToken(), params);
    }

    /** 是否有默认银行卡* */
    @Override
    public Observable<Response<DefaultBank>> hasDefautlBank() {

        // The result type DefaultBank carries the answer; nothing is interpreted here.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sign=" + 0);
        String params = ToolUtil.splist(stringBuilder);
        return CommunityApplication.apiUtils.hasDefaultBank(UrlConst.has_default_bank, SharedPreferencesUtil
                .getToken(), params);
    }

    /** 获取物流信息* */
    @Override
    public Observable<Response<DeliverInfo>> getDeliverInfo(String orderSn) {
        // The orderSn argument is sent under the key order_id.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("order_id=" + orderSn);
        String params = ToolUtil.splist(stringBuilder);
        return CommunityApplication.apiUtils.getDeliverInfo(UrlConst.deliver_info, SharedPreferencesUtil.getToken(),
                params);
    }
}
