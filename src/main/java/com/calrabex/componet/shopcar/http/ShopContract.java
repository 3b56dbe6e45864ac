/*
 * Declares the model operations behind the shopping cart, checkout and payment flows, each
 * returned as an RxJava Observable that ShopPresenter subscribes to; ShopModel is the
 * implementation.
 */
package com.calrabex.componet.shopcar.http;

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
import com.calrabex.network.response.Response;

import io.reactivex.Observable;

import java.util.HashMap;

public class ShopContract {

    /**
     * Most results come wrapped in Response<T>, but delShopCar and cardVolumePay yield
     * ResponseString and aliPay yields AlipayBean directly, so callers must judge those outcomes
     * themselves.
     */
    public interface Model{
        Observable<Response<ShopCarResult>> getShopCar(String token);

        Observable<Response<HasDefaultAddress>> hasDefaultAddress(String token);

        Observable<ResponseString> delShopCar(String token,String cartId);

        Observable<Response<BuyStepOne>> buyStepone(String cartId, int addressId,int ifCart);

        Observable<Response<UpdateShopCarResult>> updateCarNum(String token, String cartId, int quantity);

        /**
         * cartId here is not a raw cart id: ShopPresenter passes text already run through
         * ToolUtil.splist.
         */
        Observable<Response<BuyStepTwo>> buyConfirm(String cartId, HashMap<String,Object> params);

        Observable<Response<SearchShop>> getAllShopS(String keyword, int page);

        Observable<AlipayBean> aliPay(String payNo);

        Observable<Response<WechaPayBean>> wechatPay(String payNo);

        Observable<ResponseString> cardVolumePay(String payNo);

        Observable<Response<HasSetPwd>> hasSetPayPwd();

        Observable<Response<CheckPay>> checkPayPwd(String payPwd);
    }
}
