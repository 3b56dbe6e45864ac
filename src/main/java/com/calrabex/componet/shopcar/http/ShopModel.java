/*
 * Builds the request for each cart, checkout and payment call and returns the Observable from the
 * matching CommunityApplication.apiUtils method unchanged, with the endpoint taken from UrlConst.
 * Most methods join key=value pairs with '&' in a StringBuilder and pass that through
 * ToolUtil.splist before sending. getShopCar, hasDefaultAddress, delShopCar and updateCarNum use
 * the token passed in, getAllShopS sends none, and the rest read it from
 * SharedPreferencesUtil.getToken() at call time. buyConfirm and getAllShopS send part of their
 * data beside the splist text.
 */
package com.calrabex.componet.shopcar.http;

import com.calrabex.application.CommunityApplication;
import com.calrabex.bean.AlipayBean;
import com.calrabex.bean.BuyStepOne;
import com.calrabex.bean.BuyStepTwo;
import com.calrabex.bean.CheckPay;
import com.calrabex.bean.HasDefaultAddress;
import com.calrabex.bean.HasSetPwd;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.SearchShop;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.bean.UpdateShopCarResult;
import com.calrabex.bean.WechaPayBean;
import com.calrabex.network.UrlConst;
import com.calrabex.network.response.Response;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import io.reactivex.Observable;

import java.util.HashMap;

public class ShopModel implements ShopContract.Model {

    @Override
    public Observable<Response<ShopCarResult>> getShopCar(String token) {
       // The request has no fields of its own, so a fixed 'sign=0' pair is what goes through
       // splist; hasSetPayPwd builds the same text.
       String sign = "sign=0";
        String splist = ToolUtil.splist(new StringBuilder(sign));
        return CommunityApplication.apiUtils.getShopCarList(UrlConst.shopCar_index,
                token,splist);
    }

    @Override
    public Observable<Response<HasDefaultAddress>> hasDefaultAddress(String token) {
        // Skips splist entirely: only the endpoint and the caller's token are forwarded.
        return CommunityApplication.apiUtils.getDefaultAddress(UrlConst.isHasDefaultAdd,token);
    }

    @Override
    public Observable<ResponseString> delShopCar(String token, String cartId) {
        StringBuilder builder = new StringBuilder();
        // cartId is appended verbatim with no encoding, e.g. '12' gives 'cart_id=12'.
        builder.append("cart_id="+cartId);

        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.delShopCar(UrlConst.delshopCar,
                token,splist);
    }

    @Override
    public Observable<Response<BuyStepOne>> buyStepone(String cartId, int addressId,int ifCart) {
        StringBuilder builder = new StringBuilder();
        // Pairs are joined with '&' and the last has none: cartId '7', addressId 3, ifCart 1 gives
        // 'cart_id=7&address_id=3&ifcart=1'.
        builder.append("cart_id="+cartId +"&");
        builder.append("address_id="+addressId +"&");
        builder.append("ifcart="+ifCart);
        String splist = ToolUtil.splist(builder);
        // The token comes from SharedPreferencesUtil rather than a parameter, so whatever token is
        // stored when this runs is the one sent.
        return CommunityApplication.apiUtils.buyStepOne(UrlConst.member_buy,SharedPreferencesUtil.getToken(),splist);
    }

    @Override
    public Observable<Response<UpdateShopCarResult>> updateCarNum(String token, String cartId, int quantity) {
        StringBuilder builder = new StringBuilder();
        // e.g. cartId '7' and quantity 2 give 'cart_id=7&quantity=2' before splist.
        builder.append("cart_id="+cartId+"&quantity="+quantity);
        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.updateShopNum(UrlConst.updateShopNum,
                token,splist);
    }

    @Override
    public Observable<Response<BuyStepTwo>> buyConfirm(String cartId, HashMap<String, Object> params) {

        // No splist step here: cartId arrives already processed by ShopPresenter, and params go to
        // confirmBuy as a map alongside it.
        return CommunityApplication.apiUtils.confirmBuy(UrlConst.confirm_pay_order,SharedPreferencesUtil.getToken(),cartId,params);
    }

    @Override
    public Observable<Response<SearchShop>> getAllShopS(String keyword, int page) {
        StringBuilder builder = new StringBuilder();
        // The check keeps a null keyword from becoming 'keyword=null'; null and "" both give
        // 'keyword=', while 'tea' gives 'keyword=tea'. page stays out of this text and reaches
        // getAllShop as its own argument.
        if (keyword != null && !keyword.equals("")){
            builder.append("keyword="+keyword);
        }else{
            builder.append("keyword=");
        }
        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.getAllShop(UrlConst.shop_list,splist,page);
    }

    @Override
    public Observable<AlipayBean> aliPay(String payNo) {
        StringBuilder builder = new StringBuilder();
        // aliPay and wechatPay post to the same pay_url and differ only in pay_name; payNo 'P1'
        // gives 'pay_sn=P1&pay_name=alipay_app'. The result is a bare AlipayBean, not a Response.
        builder.append("pay_sn="+payNo);
        builder.append("&pay_name=alipay_app");
        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.aliPay(UrlConst.pay_url,SharedPreferencesUtil.getToken(),splist);
    }

    @Override
    public Observable<Response<WechaPayBean>> wechatPay(String payNo) {
        StringBuilder builder = new StringBuilder();
        builder.append("pay_sn="+payNo);
        builder.append("&pay_name=wxpay_app");
        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.wechatPay(UrlConst.pay_url,SharedPreferencesUtil.getToken(),splist);

    }

    @Override
    public Observable<ResponseString> cardVolumePay(String payNo) {
        StringBuilder builder = new StringBuilder();
        // Only pay_sn is sent; the ResponseString result has no wrapper, so the presenter checks
        // its code.
        builder.append("pay_sn="+payNo);
        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.cardVolumePay(UrlConst.card_volume_pay,SharedPreferencesUtil.getToken(),splist);

    }

    @Override
    public Observable<Response<HasSetPwd>> hasSetPayPwd() {
        StringBuilder builder = new StringBuilder();
        builder.append("sign=0");
        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.hasSetPayPwd(UrlConst.hasSetPwd,SharedPreferencesUtil.getToken(),splist);

    }

    @Override
    public Observable<Response<CheckPay>> checkPayPwd(String payPwd) {
        StringBuilder builder = new StringBuilder();
        // The payment password goes into the text as given, then through splist like every other
        // field.
        builder.append("pay_pwd="+payPwd);
        String splist = ToolUtil.splist(builder);
        return CommunityApplication.apiUtils.chePayPwd(UrlConst.checkPayPwd,SharedPreferencesUtil.getToken(),splist);

    }
}
