/*
 * Runs each cart, checkout and payment request for one screen and reports the outcome to an
 * IBaseView. Every public call shows progress, subscribes to the matching ShopModel Observable
 * with SchedulerProvider's schedulers, hides progress in whichever callback runs, then calls
 * onSuccess with the result or onFailureMsg with a message. Calls whose Observable emits
 * Response<T> go through ResponseTransformer.handleResult and report ApiException display text;
 * the other three check the body or use the raw error message. All subscriptions share one
 * CompositeDisposable that despose() ends, after which newly added subscriptions are disposed as
 * soon as they are added.
 */
package com.calrabex.componet.shopcar.http;

import com.calrabex.base.IBaseView;
import com.calrabex.network.exception.ApiException;
import com.calrabex.network.response.ResponseTransformer;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToolUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ShopPresenter {
    /**
     * Collects every subscription so despose() can cancel them together; nothing removes finished
     * ones, so entries accumulate until disposal.
     */
    private CompositeDisposable mDisposable;
    private SchedulerProvider schedulerProvider;
    /**
     * The only receiver of results; each request pairs one showProgress with exactly one
     * hideProgress in its success or error callback.
     */
    private IBaseView mView;
    private ShopModel shopModel;

    public ShopPresenter(ShopModel shopModel, IBaseView mView, SchedulerProvider schedulerProvider) {
        this.shopModel = shopModel;
        this.mView = mView;
        this.schedulerProvider = schedulerProvider;
        this.mDisposable = new CompositeDisposable();
    }

    /**
     * Disposes every pending request so its callbacks no longer reach mView; a disposed
     * CompositeDisposable stays disposed, so later calls on this presenter never deliver results.
     */
    public void despose() {
        mDisposable.dispose();
    }

    /**
     * The token is forwarded to the model; the view gets onSuccess for a non-null result and a
     * failure message otherwise.
     */
    public void getShopCarList(String token) {
        mView.showProgress();
        Disposable subscribe = shopModel.getShopCar(token)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(result -> {
                    mView.hideProgress();
                    // A null result is reported as a failure with a fixed message rather than as
                    // an empty success.
                    if (result != null) {
                        mView.onSuccess(result);
                    } else {
                        mView.onFailureMsg("购物车暂无数据");
                    }

                }, e -> {
                    mView.hideProgress();
                    // The cast relies on the error reaching this point being an ApiException,
                    // whose getDisplayMessage() text is shown; every handler after handleResult
                    // follows this pattern.
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);
    }

    /**
     * addressId and ifCart go to the model as ints, which puts them into the splist text.
     */
    public void buyStepOne(String cartId, int addressId,int ifCart){
        mView.showProgress();
        Disposable subscribe = shopModel.buyStepone(cartId,addressId,ifCart)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(buyStepOne -> {
                    mView.hideProgress();
                    mView.onSuccess(buyStepOne);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);
    }

    /**
     * ifCart is a String here while buyStepOne takes an int; it is put into the map as given.
     */
    public void buyConfirm(String cartId, int address_id, String vat_hash, String pay_message,String ifCart) {
        mView.showProgress();
        // Only cart_id goes through ToolUtil.splist, e.g. cartId '7' builds 'cart_id=7' first; the
        // other four fields travel unprocessed in params.
        StringBuilder cartIdbuilder = new StringBuilder();
        cartIdbuilder.append("cart_id="+cartId);

        // The map keys are the field names sent beside the cart text, so renaming one changes what
        // confirmBuy receives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("address_id",address_id);
        params.put("vat_hash",vat_hash);
        params.put("pay_message",pay_message);
        params.put("ifcart",ifCart);

        String cartParams = ToolUtil.splist(cartIdbuilder);
        Disposable subscribe = shopModel.buyConfirm(cartParams,params)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(buyStepTwo -> {
                    mView.hideProgress();
                    mView.onSuccess(buyStepTwo);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);
    }

    /**
     * The response says whether a default address exists; the view decides what to do with it, for
     * example before buyStepOne.
     */
    public void hasDefaultAdd(String token) {
        mView.showProgress();
        Disposable subscribe = shopModel.hasDefaultAddress(token)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(hasDefaultAddress -> {
                    mView.hideProgress();
                    mView.onSuccess(hasDefaultAddress);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);

    }

    public void delShopCar(String token, String cartId) {
        mView.showProgress();
        // No handleResult here because delShopCar emits a ResponseString, so success is judged
        // from its code below.
        Disposable subscribe = shopModel.delShopCar(token, cartId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(responseString -> {
                    mView.hideProgress();
                    // Only code "200" counts as success; any other code shows the message the
                    // response carries.
                    if (responseString.getCode().equals("200")){
                        mView.onSuccess(responseString);
                    }else{
                        mView.onFailureMsg(responseString.getMessage());
                    }
                }, e -> {
                    mView.hideProgress();
                    // Errors here are not converted to ApiException, so the Throwable's own
                    // message is shown.
                    mView.onFailureMsg(e.getMessage());
                });
        mDisposable.add(subscribe);
    }

    /**
     * Each change sends the quantity given, with no local limit checks; the server's result is
     * passed to the view unchanged.
     */
    public void updateShopCarNum(String token, String cartId, int quantity) {
        mView.showProgress();
        Disposable subscribe = shopModel.updateCarNum(token, cartId, quantity)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(updateShopCarResult -> {
                    mView.hideProgress();
                   mView.onSuccess(updateShopCarResult);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);


    }

    /**
     * page is passed through without tracking, so the view must supply each page number it wants.
     */
    public void getAllShop(String keyword, int page) {
        mView.showProgress();
        Disposable subscribe = shopModel.getAllShopS(keyword, page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(searchShop -> {
                    mView.hideProgress();
                    mView.onSuccess(searchShop);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);
    }

    /**
     * wechatPay emits Response<WechaPayBean> and so uses handleResult, unlike aliPay on the same
     * pay_url.
     */
    public void wechatPay(String payNo) {
        mView.showProgress();
        Disposable subscribe = shopModel.wechatPay(payNo)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(wechaPayBean -> {
                    mView.hideProgress();
                    mView.onSuccess(wechaPayBean);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);
    }

    public void aliPay(String payNo) {
        mView.showProgress();
        // aliPay emits a bare AlipayBean, so there is no handleResult step and every bean reaches
        // onSuccess without a status check.
        Disposable subscribe = shopModel.aliPay(payNo)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(alipayBean -> {
                    mView.hideProgress();
                    mView.onSuccess(alipayBean);
                }, e -> {
                    mView.hideProgress();
                    mView.onFailureMsg(e.getMessage());
                });
        mDisposable.add(subscribe);
    }

    public void cardVolumePay(String payNo) {
        mView.showProgress();
        // Handled like delShopCar: the ResponseString code decides between onSuccess and
        // onFailureMsg.
        Disposable subscribe = shopModel.cardVolumePay(payNo)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(responseString -> {
                    mView.hideProgress();
                    // "200" is the only code treated as a completed card payment.
                    if (responseString.getCode().equals("200")){
                        mView.onSuccess(responseString);
                    }else{
                        mView.onFailureMsg(responseString.getMessage());
                    }
                }, e -> {
                    mView.hideProgress();
                    mView.onFailureMsg(e.getMessage());
                });
        mDisposable.add(subscribe);
    }

    /**
     * The result says whether a payment password exists; checkPayPwd is the follow-up call that
     * verifies one.
     */
    public void hasPayPwd() {
        mView.showProgress();
        Disposable subscribe = shopModel.hasSetPayPwd()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(hasSetPwd -> {
                    mView.hideProgress();
                    mView.onSuccess(hasSetPwd);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);
    }

    /**
     * The password is handed to the model as given; the view reads the outcome from the CheckPay
     * result passed to onSuccess.
     */
    public void checkPayPwd(String payPwd) {
        mView.showProgress();
        Disposable subscribe = shopModel.checkPayPwd(payPwd)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(checkPay -> {
                    mView.hideProgress();
                    mView.onSuccess(checkPay);
                }, e -> {
                    mView.hideProgress();
                    ApiException exception = (ApiException) e;
                    mView.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(subscribe);
    }
}
