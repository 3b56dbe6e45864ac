/*
 * Wraps calls on UserModel for login, registration, orders, addresses, favourites, bank cards,
 * payments, balances and points, and reports each result to one IBaseView. Nearly every public
 * method runs the same steps: it shows progress, may build a query string that goes through
 * ToolUtil.splist and is sent as a sign argument, calls the model, composes the injected
 * schedulers, subscribes, then hides progress and calls onSuccess or onFailureMsg. Pipelines that
 * include ResponseTransformer.handleResult pass their emitted value straight to the view. The
 * others check the response code themselves and accept only the string "200". Every subscription
 * goes into one CompositeDisposable, so despose cancels all pending work at once.
 */
package com.calrabex.componet.usercenter.http;

import android.util.Log;

import com.calrabex.base.BaseActivity;
import com.calrabex.base.IBaseView;
import com.calrabex.network.exception.ApiException;
import com.calrabex.network.response.ResponseTransformer;
import com.calrabex.network.schedulers.BaseSchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Holds no request state of its own beyond the three collaborators and the disposable container.
 * Methods can be called in any order and can overlap. Create one instance per view and call
 * despose when that view goes away.
 */
public class UserPresenter {

    /**
     * Source of every request. Each public method calls exactly one model method and only
     * decorates the result with schedulers, optional response handling and view callbacks.
     */
    private UserModel model;
    /**
     * Receives showProgress, hideProgress, onSuccess and onFailureMsg. The cash method also casts
     * it to BaseActivity to close the screen, so a view used with cash must be a BaseActivity.
     */
    private IBaseView view;
    /**
     * Injected rather than built here, so the threading used by applySchedulers is decided by
     * whoever constructs the presenter. In every chain it is composed before handleResult.
     */
    private BaseSchedulerProvider schedulerProvider;
    /**
     * Collects every subscription made by this presenter so that a single despose call stops all
     * callbacks to the view.
     */
    private CompositeDisposable mDisposable;

    /**
     * Only stores the collaborators and creates an empty CompositeDisposable. No request starts
     * until a public method is called.
     */
    public UserPresenter(UserModel model, IBaseView view, BaseSchedulerProvider schedulerProvider){
        this.model = model;
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.mDisposable = new CompositeDisposable();
    }

    /**
     * Disposing the composite cancels every pending subscription, so no later callback reaches the
     * view. Under RxJava's rules a disposed CompositeDisposable also disposes anything added to it
     * afterwards, so a request started after this call is cancelled as soon as it is registered.
     * Use a new presenter instead of reusing this one.
     */
    public void despose(){
        mDisposable.dispose();
    }

    /**
     * 手机号密码登录
     * @param phone 手机号
     * @param password 密码
     */
    public void login(String phone, String password){


        // Progress is shown before the request is built. Each subscriber branch in this method
        // hides it again, so the indicator is balanced on both success and error.
        view.showProgress();
        // applySchedulers is composed first and handleResult second. The subscriber therefore
        // receives whatever handleResult emits, not the raw response, and does no code check of
        // its own.
        Disposable disposable = model.mobilelogin(phone, password)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    // hideProgress comes before onSuccess so the indicator is already gone when
                    // the view reacts to the result.
                    view.hideProgress();
                    view.onSuccess(info);
                }, throwable -> {
                    view.hideProgress();
                    // In pipelines that use handleResult, the error is read as an ApiException so
                    // the view gets its display message instead of raw exception text.
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        // Registering the subscription is what lets despose cancel it. Leaving this out would let
        // the callbacks run after the view has been torn down.
        mDisposable.add(disposable);
    }

    /**
     * 快捷登录
     * @param phone
     * @param code
     * @param rsid
     */
    public void quickLogin(String phone, String code, int rsid){


        // Same flow as login, but the model call carries the phone, the code and the integer rsid,
        // all passed through unchanged.
        view.showProgress();
        // The parameters go straight to the model with no sign string, unlike the methods further
        // down that assemble one.
        Disposable disposable = model.quickLogin(phone, code, rsid)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    view.hideProgress();
                    view.onSuccess(info);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * 注册
     * @param phone
     * @param code
     * @param pwd
     * @param gender
     * @param isMobileReg
     * @param recommend
     */
    public void register(String phone, String code,String pwd, int gender, int isMobileReg, String recommend){


        // All six registration fields, including the integer gender and isMobileReg flags and the
        // recommend string, are handed to the model as separate arguments.
        view.showProgress();
        // The result goes through handleResult, so the view receives the emitted value rather than
        // a response to inspect.
        Disposable disposable = model.register(phone, code, pwd, gender, isMobileReg, recommend)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    view.hideProgress();
                    view.onSuccess(info);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Unlike login and register, this flow skips handleResult. Success is decided here from the
     * response code.
     */
    public void resetPwd(String phone, String code, int isMobileReg, String pwd){


        view.showProgress();
        // Without handleResult the subscriber receives the whole response, which exposes getCode
        // and getMessage.
        Disposable disposable = model.resetPwd(phone, code, isMobileReg, pwd)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    // The code is compared as a string. "200" goes to onSuccess with the full
                    // response; any other value, such as "500", sends the server message to
                    // onFailureMsg instead.
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    // This handles errors of any type: an ApiException yields its display message,
                    // and any other throwable falls back to getMessage.
                    ApiException exception = throwable instanceof ApiException ? (ApiException) throwable : null;
                    view.onFailureMsg(exception != null ? exception.getDisplayMessage() : throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * 获取个人信息
     */
    public void getMemberInfo(String token){

        // The token is supplied by the caller and passed unchanged. The info emitted by
        // handleResult goes to the view as is.
        view.showProgress();
        Disposable disposable = model.getMemberInfo(token)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    view.hideProgress();
                    view.onSuccess(info);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * 商家入驻
     * @param token
     * @param contact_name
     * @param contact_phone
     * @param email
     * @param storeType
     * @param company
     * @param business
     */
    public void shopJoin(String token, String contact_name, String contact_phone, String email, int storeType, String company, String business){

        // Progress starts before the sign string is built, so building the string happens while
        // the indicator is already visible.
        view.showProgress();
        // The keys differ from the parameter names: email is sent as contacts_email, storeType as
        // store_type, company as company_name and business as business_sphere. For example,
        // storeType 2 becomes the segment store_type=2. The whole '&'-joined string passes through
        // ToolUtil.splist before it is sent.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("contacts_name=" + contact_name + "&")
                        .append("contacts_phone=" + contact_phone + "&")
                        .append("contacts_email=" + email + "&")
                        .append("store_type=" + storeType + "&")
                        .append("company_name=" + company + "&")
                        .append("business_sphere=" + business)
        );
        // The token and the processed sign are the only two arguments. The individual fields reach
        // the model only inside sign.
        Disposable disposable = model.shopJoin(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    view.hideProgress();
                    view.onSuccess(info);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The page number is forwarded as given. The list emitted by handleResult reaches onSuccess
     * without any paging logic here.
     */
    public void getFavShopList(String token, int page){


        view.showProgress();
        Disposable disposable = model.getFavShopList(token, page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The favourite id fid is passed directly to the model. delFavGood wraps its id in a sign
     * string instead.
     */
    public void delFavShop(String token, String fid){


        view.showProgress();
        // The error branch shows throwable.getMessage() directly rather than an ApiException
        // display message.
        Disposable disposable = model.delFavShop(token, fid)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Takes no token parameter; the token is read at call time instead.
     */
    public void setDefaultAddress(int defaultAddressId){


        view.showProgress();
        // SharedPreferencesUtil.getToken() is evaluated when this method runs, so the token
        // current at that moment is used.
        Disposable disposable = model.setDefaultAddress(SharedPreferencesUtil.getToken(), defaultAddressId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    // Only the string code "200" counts as success; any other code shows the
                    // response message.
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }
    /**
     * Mirrors setDefaultAddress: the token comes from SharedPreferencesUtil and the bank id is
     * passed as an int.
     */
    public void setDefaultBank(int bankId){


        view.showProgress();
        // There is no handleResult, so the code check below decides success and the full response
        // is what reaches the view.
        Disposable disposable = model.setDefaultBank(SharedPreferencesUtil.getToken(), bankId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Goods counterpart of getFavShopList, with the same token-and-page arguments and the same
     * handleResult path.
     */
    public void getFavGoodList(String token, int page){


        view.showProgress();
        Disposable disposable = model.getFavGoodList(token, page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Unlike delFavShop, the id is not passed directly; it is wrapped into a one-field sign
     * string.
     */
    public void delFavGood(String token, String favId){


        view.showProgress();
        // For favId "9" the builder holds fav_id=9. That text passes through ToolUtil.splist and
        // goes to the model as sign.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("fav_id="+favId)
        );
        // The error branch uses getMessage, so non-API errors are shown with their own text.
        Disposable disposable = model.delFavGood(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Only the token is sent. The address list emitted by handleResult is forwarded unchanged.
     */
    public void getAddressList(String token){


        view.showProgress();
        Disposable disposable = model.getAddressList(token)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Of the eleven parameters, only the text fields and is_default go into sign. The three region
     * ids travel as separate arguments.
     */
    public void addAddress(String token, String trueName, String address, String tel_phone, int is_default, String area_info, String longitude, String latitude, int areaId, int cityId, int provinceId){


        view.showProgress();
        // The area_info segment has no trailing '&'; the separator is supplied by the next append.
        // With longitude 1.5 and latitude 2.5 the string ends
        // area_info=X&longitude=1.5&latitude=2.5.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("true_name=" + trueName + "&")
                        .append("address=" + address + "&")
                        .append("tel_phone=" + tel_phone + "&")
                        .append("is_default=" + is_default + "&")
                        .append("area_info=" + area_info)
                        .append("&longitude="+longitude+"&latitude="+latitude)
        );
        // areaId, cityId and provinceId bypass sign and are given to the model alongside it.
        Disposable disposable = model.addAddress(token, sign, areaId, cityId, provinceId)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(sign1 -> {
                    view.hideProgress();
                    view.onSuccess(sign1);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Same fields as addAddress plus address_id, which identifies the address being changed.
     */
    public void editAddress(String token, String trueName, String address, String tel_phone, int is_default, String area_info ,String longitude, String latitude, int areaId, int cityId, int provinceId, int address_id){


        view.showProgress();
        // address_id is appended after area_info and before the coordinates. For address_id 7 the
        // middle of the string reads area_info=X&address_id=7&longitude=…
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("true_name=" + trueName + "&")
                        .append("address=" + address + "&")
                        .append("tel_phone=" + tel_phone + "&")
                        .append("is_default=" + is_default + "&")
                        .append("area_info=" + area_info + "&")
                        .append("address_id=" + address_id)
                        .append("&longitude="+longitude+"&latitude="+latitude)
        );
        // Unlike addAddress this call skips handleResult, so the code check below decides success.
        Disposable disposable = model.editAddress(token, sign, areaId, cityId, provinceId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if (response.getCode().equals("200")) {
                        view.onSuccess(response);
                    } else {
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    // Accepts any error type, using the display message when the error is an
                    // ApiException and getMessage otherwise.
                    ApiException exception = throwable instanceof ApiException ? (ApiException) throwable : null;
                    view.onFailureMsg(exception != null ? exception.getDisplayMessage() : throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The id arrives as a String and is sent only inside sign.
     */
    public void delAddress(String token, String address_id){


        view.showProgress();
        // For address_id "12" the text before ToolUtil.splist is address_id=12.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("address_id="+address_id)
        );
        Disposable disposable = model.delAddress(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * orderType must be non-null because equals is called on it. An empty string selects the
     * catch-all query.
     */
    public void getOrders(String token, String orderType, int page){


        view.showProgress();
        // The builder holds exactly one field, chosen by the branch below.
        StringBuilder builder = new StringBuilder();
        // An empty orderType produces sign=0; any other value, for example "pay", produces
        // state_type=pay.
        if(orderType.equals(""))
            builder.append("sign=0");
        else
            builder.append("state_type=" + orderType);
        // The single field is passed through ToolUtil.splist, and page goes to the model as a
        // separate argument.
        String sign = ToolUtil.splist(builder);
        Disposable disposable = model.getOrders(token, sign, page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Wraps order_id as a one-field sign. The detail emitted by handleResult is handed to the view
     * unchanged.
     */
    public void getOrderDetail(String token, String order_id){


        view.showProgress();
        // For order_id "A1" the text before ToolUtil.splist is order_id=A1.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("order_id=" + order_id)
        );
        Disposable disposable = model.getOrderDetail(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Builds the same order_id sign as getOrderDetail but decides success from the response code
     * rather than through handleResult.
     */
    public void cancleOrder(String token, String order_id){


        view.showProgress();
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("order_id=" + order_id)
        );
        // On failure the server message or the throwable message is shown, and the order list is
        // not refreshed here.
        Disposable disposable = model.cancleOrder(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Same sign and success check as cancleOrder; only the model endpoint differs.
     */
    public void delOrder(String token, String order_id){


        view.showProgress();
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("order_id=" + order_id)
        );
        Disposable disposable = model.delOrder(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Same order_id sign pattern as cancleOrder and delOrder.
     */
    public void confirmReceipt(String token, String order_id){


        view.showProgress();
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("order_id=" + order_id)
        );
        // The model method called here is confirmRecipt, spelled differently from this method's
        // name.
        Disposable disposable = model.confirmRecipt(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Sends only the token. Success means response code "200", and the full response goes to the
     * view.
     */
    public void exit(String token){


        view.showProgress();
        Disposable disposable = model.exit(token)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * All three password values are sent as entered. Nothing is compared or validated locally
     * before the request.
     */
    public void updatePwd(String token, String oldpwd, String pwd, String pwd2){


        view.showProgress();
        // The result reads oldpwd=…&pwd=…&pwd2=…, and ToolUtil.splist processes it before it is
        // sent.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("oldpwd="+oldpwd+"&")
                        .append("pwd="+pwd+"&")
                        .append("pwd2="+pwd2)
        );
        Disposable disposable = model.updatePwd(token, sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The third parameter, named sign, is the new value for the field chosen by type, not a
     * signature.
     */
    public void updateMemberInfo(String token, String type, String sign){


        view.showProgress();
        // For type "nickname" and value "Tom" the text is type=nickname&value=Tom before
        // ToolUtil.splist.
        String sign1 = ToolUtil.splist(
                new StringBuilder()
                        .append("type="+type+"&")
                        .append("value="+sign)
        );
        Disposable disposable = model.updateMemberInfo(token, sign1)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        // On success the view receives a fixed message string instead of the
                        // response object.
                        view.onSuccess("修改成功");
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    // Any error type is handled: the display message for an ApiException,
                    // getMessage otherwise.
                    ApiException exception = throwable instanceof ApiException ? (ApiException) throwable : null;
                    view.onFailureMsg(exception != null ? exception.getDisplayMessage() : throwable.getMessage());
                });
        mDisposable.add(disposable);
    }


    /**
     * Token-only request. The info emitted by handleResult goes to the view unchanged.
     */
    public void getVipInfo(String token){

        view.showProgress();
        Disposable disposable = model.getVipInfo(token)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    view.hideProgress();
                    view.onSuccess(info);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * 获取验证码
     * @param phone
     * @param isMobileReg
     */
    public void getSmsCode(String phone, int isMobileReg, String state){

        // phone, isMobileReg and state are forwarded unchanged to model.getSms.
        view.showProgress();
        Disposable disposable = model.getSms(phone, isMobileReg, state)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    view.hideProgress();
                    view.onSuccess(info);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Takes no parameters. The article id is fixed in the code and the token comes from
     * SharedPreferencesUtil.
     */
    public void getAboutUsMessage(){


        view.showProgress();
        // Unlike the other sign-based calls, this one sends the processed sign inside a map under
        // the key "sign".
        HashMap<String,String> map=new HashMap<>();
        // The only field is the hard-coded article_id=22.
        String sign = ToolUtil.splist(new StringBuilder().append("article_id=22"));
        map.put("sign",sign);

        // The token is read at call time, alongside the single-entry map.
        Disposable disposable = model.getAboutUs(SharedPreferencesUtil.getToken(),map)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(result -> {
                    view.hideProgress();
                    view.onSuccess(result);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }


    /**
     * The order id goes straight to the model, and the value emitted by handleResult is forwarded
     * to the view.
     */
    public void wechatPay(String order_id){


        view.showProgress();
        Disposable disposable = model.wechatPay(order_id)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Compare wechatPay: this flow has neither handleResult nor a code check, so whatever the
     * model emits goes to onSuccess.
     */
    public void aliPay(String order_id){


        view.showProgress();
        // Errors are shown with getMessage rather than an ApiException display message.
        Disposable disposable = model.aliPay(order_id)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The code is forwarded to model.wxLogin, and the bean emitted by handleResult goes to the
     * view.
     */
    public void wxAuth(String code){


        view.showProgress();
        Disposable disposable = model.wxLogin(code)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    //微信绑定手机号
    public void wxBindPhone(String phone,String code,String uid, String sex, String city, String nickName, String figureUrl, String province, String dev) {

        // All nine profile and phone arguments are passed to the model in the order received, with
        // no sign string.
        view.showProgress();
        // Because handleResult is used, the error branch reads the ApiException display message.
        Disposable disposable = model.wxBindPhone(phone, code, uid, sex, city, nickName, figureUrl, province, dev)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);

    }

    /**
     * The filename is forwarded to model.uploadPic. Success is judged by the "200" code check
     * below.
     */
    public void uploadAvator(String token, String filename){


        view.showProgress();
        // No handleResult here, so the subscriber gets the raw response with its code and message.
        Disposable disposable = model.uploadPic(token, filename)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if (response.getCode().equals("200")) {
                        view.onSuccess(response);
                    } else {
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * No arguments; the value emitted by handleResult is forwarded to the view.
     */
    public void shareApp(){

        view.showProgress();
        Disposable disposable = model.shareApp()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The union id goes straight to the model, and success requires code "200".
     */
    public void bindWxApp(String unionId){


        view.showProgress();
        Disposable disposable = model.bindWxApp(unionId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * No arguments; the amount emitted by handleResult goes to onSuccess.
     */
    public void getRechargeAmount(){


        view.showProgress();
        Disposable disposable = model.getRechargeAmount()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(amount -> {
                    view.hideProgress();
                    view.onSuccess(amount);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Both ints are passed through unchanged, and success is read from the response code.
     */
    public void recharge(int id, int type){


        view.showProgress();
        Disposable disposable = model.recharge(id, type)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The sn is forwarded, and the bean emitted by handleResult goes to the view.
     */
    public void rechargeWxPay(String sn){


        view.showProgress();
        Disposable disposable = model.rechargeWxPay(sn)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    public void rechargeAliPay(String sn){


        view.showProgress();
        // There is no handleResult here, so the raw response reaches onSuccess unchecked. The
        // error callback casts to ApiException only when the error is one.
        Disposable disposable = model.rechargeAliPay(sn)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(bean -> {
                    view.hideProgress();
                    view.onSuccess(bean);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = throwable instanceof ApiException ? (ApiException) throwable : null;
                    view.onFailureMsg(exception != null ? exception.getDisplayMessage() : throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * money stays a String and is forwarded without parsing or range checks.
     */
    public void moneyTransfer(String token, String money){


        view.showProgress();
        // Success requires code "200". Any other code or any error reaches onFailureMsg.
        Disposable disposable = model.moneyTransfer(token, money)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The voucher id vold_id is passed straight to the model.
     */
    public void cardVolumePay(String vold_id){


        view.showProgress();
        Disposable disposable = model.cardVolumePay(vold_id)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Token-only request that goes through handleResult.
     */
    public void getRechargeInfo(String token){


        view.showProgress();
        Disposable disposable = model.getRechargeInfo(token)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(money -> {
                    view.hideProgress();
                    view.onSuccess(money);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The page is forwarded unchanged, and handleResult supplies the list.
     */
    public void getRechargeList(int page){


        view.showProgress();
        Disposable disposable = model.getRechargeList(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * This method's name differs from the model call it makes, getFundList.
     */
    public void getFundLog(int page){


        view.showProgress();
        Disposable disposable = model.getFundList(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.getCarQuanLog with the page unchanged.
     */
    public void getCardQuanLog(int page){


        view.showProgress();
        Disposable disposable = model.getCarQuanLog(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The model endpoint used here is cardQuanTransfer, called with the token and vold_id.
     */
    public void cardQuanPay(String token, String vold_id){


        view.showProgress();
        Disposable disposable = model.cardQuanTransfer(token, vold_id)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Same flow as getRechargeInfo, but against getCardQuanInfo.
     */
    public void getCardQuanInfo(String token){


        view.showProgress();
        Disposable disposable = model.getCardQuanInfo(token)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(money -> {
                    view.hideProgress();
                    view.onSuccess(money);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The pay password is forwarded as given. Success requires code "200".
     */
    public void setPayPwd(String pwd){


        view.showProgress();
        Disposable disposable = model.setPayPwd(pwd)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The page goes through unchanged, and the list comes from handleResult.
     */
    public void getAccountLog(int page){


        view.showProgress();
        Disposable disposable = model.getAccountLog(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.getTotalMony. The amount emitted by handleResult reaches the view.
     */
    public void getTotalMoney(){


        view.showProgress();
        Disposable disposable = model.getTotalMony()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(amount -> {
                    view.hideProgress();
                    view.onSuccess(amount);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Token-only request. Success is read from the response code.
     */
    public void accountToMoney(String token){


        view.showProgress();
        Disposable disposable = model.accountToMoney(token)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * bankId, price and payPwd are all Strings forwarded unchanged to the model.
     */
    public void cash(String token, String bankId, String price, String payPwd){


        view.showProgress();
        // No handleResult; success is decided in the subscriber from the response code.
        Disposable disposable = model.cash(token, bankId, price, payPwd)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        // After onSuccess the view is cast to BaseActivity and finished, so it
                        // handles the result before the screen closes.
                        view.onSuccess(response);
                        ((BaseActivity)view).finish();
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The page goes through unchanged, and handleResult supplies the list.
     */
    public void getCashList(int page){

        view.showProgress();
        Disposable disposable = model.getCashList(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.hasSetPayPwd. The value emitted by handleResult is handed to the view.
     */
    public void hasPayPwd(){


        view.showProgress();
        Disposable disposable = model.hasSetPayPwd()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(pwd -> {
                    view.hideProgress();
                    view.onSuccess(pwd);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The pay password goes through handleResult, so the view receives the emitted value, not a
     * code to check.
     */
    public void checkPayPwd(String payPwd){


        view.showProgress();
        Disposable disposable = model.checkPayPwd(payPwd)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(pay -> {
                    view.hideProgress();
                    view.onSuccess(pay);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.getChaPiaoAccount. The emitted account is forwarded unchanged.
     */
    public void getChaPiao(){


        view.showProgress();
        Disposable disposable = model.getChaPiaoAccount()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(account -> {
                    view.hideProgress();
                    view.onSuccess(account);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Shows no progress indicator, so this call does not hide an indicator that another request
     * put up.
     */
    public void getChabiPresenter(){

        // Both callbacks skip hideProgress, matching the missing showProgress.
        Disposable disposable = model.getChabiPresent()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(present -> {
                    view.onSuccess(present);
                }, throwable -> {
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Uses handleResult but, unlike most such methods, shows throwable.getMessage() on error.
     */
    public void getChaPiaoLog(int page){


        view.showProgress();
        Disposable disposable = model.getChaPiaoLog(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    // The error is read as a plain throwable, so no ApiException cast is involved.
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.piaoTochabi with the token. Success is read from the response code.
     */
    public void chapiaoTochabi(String token){


        view.showProgress();
        Disposable disposable = model.piaoTochabi(token)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * No arguments; the account emitted by handleResult reaches the view.
     */
    public void getChabiAccount(){


        view.showProgress();
        Disposable disposable = model.getChabiAccount()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(account -> {
                    view.hideProgress();
                    view.onSuccess(account);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Token-only call, with success decided by the "200" check.
     */
    public void chabiToAccount(String token){


        view.showProgress();
        Disposable disposable = model.chabiToAccount(token)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Like getChabiPresenter, this call never touches the progress indicator.
     */
    public void getChabiPrice(){

        Disposable disposable = model.getChabiPrice()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(price -> {
                    view.onSuccess(price);
                }, throwable -> {
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The page goes through unchanged, and handleResult supplies the list.
     */
    public void getChabiLog(int page){


        view.showProgress();
        Disposable disposable = model.getChabiLog(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The four ints are forwarded to the model in the same order.
     */
    public void getHomeScore(int tag1, int tag2, int tag3, int tag4){


        view.showProgress();
        Disposable disposable = model.getHomeScore(tag1, tag2, tag3, tag4)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * No arguments; the list emitted by handleResult is forwarded.
     */
    public void getScoreType(){


        view.showProgress();
        Disposable disposable = model.getScoreType()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The points-goods id goes straight to the model, and the detail reaches the view unchanged.
     */
    public void getScoreDetail(int pointsgoods_id){


        view.showProgress();
        Disposable disposable = model.getScoreDetail(pointsgoods_id)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(detail -> {
                    view.hideProgress();
                    view.onSuccess(detail);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The page goes through unchanged, and handleResult supplies the list.
     */
    public void getScoreLog(int page){


        view.showProgress();
        Disposable disposable = model.getScoreLog(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.getScoreOrder with the page.
     */
    public void getScoreOrderLog(int page){


        view.showProgress();
        Disposable disposable = model.getScoreOrder(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * No progress indicator, so this can run next to another request without hiding that request's
     * indicator.
     */
    public void getSignResult(){

        Disposable disposable = model.getSignResult()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(result -> {
                    view.onSuccess(result);
                }, throwable -> {
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * No arguments. Success requires code "200".
     */
    public void pointSign(){


        view.showProgress();
        Disposable disposable = model.pointSign()
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * id and num are forwarded in order, and success is read from the response code.
     */
    public void pointBuy(int id, int num){

        view.showProgress();
        Disposable disposable = model.pointBuy(id, num)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.getTeaCardPriceLog with the page. The log is forwarded unchanged.
     */
    public void getTeaPriceHistory(int page){


        view.showProgress();
        Disposable disposable = model.getTeaCardPriceLog(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(log -> {
                    view.hideProgress();
                    view.onSuccess(log);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Both ints are passed to the model in order, and handleResult supplies the list.
     */
    public void getTradeLog(int marketItemId, int type){


        view.showProgress();
        Disposable disposable = model.getTradeLog(marketItemId, type)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Twelve fields are packed into one sign string; no field travels as a separate model
     * argument.
     */
    public void applyAgency(String name, String phone, String mail, int rank, String weixin, int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName,String inviteCode){


        view.showProgress();
        // Some keys differ from the parameter names: mail is sent as email, provinceId as
        // provinceid and inviteCode as re_name. For rank 3 the segment is rank=3.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("name=" + name + "&")
                        .append("phone=" + phone + "&")
                        .append("email=" + mail + "&")
                        .append("rank=" + rank + "&")
                        .append("weixin=" + weixin + "&")
                        .append("provinceid=" + provinceId + "&")
                        .append("cityid=" + cityId + "&")
                        .append("areaid=" + areaId + "&")
                        .append("province=" + provinceName + "&")
                        .append("city=" + cityName + "&")
                        .append("area=" + areaName + "&")
                        .append("re_name=" + inviteCode)
        );
        // The only argument is the processed sign. Neither handleResult nor a code check follows.
        Disposable disposable = model.applyAgency(sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    // Any emitted response goes to onSuccess, whatever its code.
                    view.onSuccess(response);
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Builds paging into sign instead of passing page separately, as the other list methods do.
     */
    public void getRefrences(int page){


        view.showProgress();
        // The limit is fixed at 20. For page 3 the text before ToolUtil.splist is page=3&limit=20.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("page=" + page + "&")
                        .append("limit=" + 20)
        );
        // The processed sign is the only argument to getRefrenceList.
        Disposable disposable = model.getRefrenceList(sign)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * The bank id is a String passed directly, and success requires code "200".
     */
    public void delBank(String bankId){


        view.showProgress();
        Disposable disposable = model.delBank(bankId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    view.hideProgress();
                    if(response.getCode().equals("200")){
                        view.onSuccess(response);
                    }else{
                        view.onFailureMsg(response.getMessage());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Five fields are joined into sign in a fixed order, ending with bank_branch.
     */
    public void addBank(String name, String user, String no, int isDefault, String branch){


        view.showProgress();
        // For isDefault 1 the segment is is_default=1. The full string passes through
        // ToolUtil.splist before it is sent.
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("bank_name=" + name + "&")
                        .append("bank_user=" + user + "&")
                        .append("bank_no=" + no + "&")
                        .append("is_default=" + isDefault + "&")
                        .append("bank_branch=" + branch)
        );
        // Uses handleResult, yet the error branch shows getMessage rather than a display message.
        Disposable disposable = model.addBank(sign)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(result -> {
                    // Logs the emitted result under the tag QQ before updating the view.
                    Log.e("QQ","object:"+result.toString());
                    view.hideProgress();
                    view.onSuccess(result);
                }, throwable -> {
                    Log.e("QQ","throwable:"+throwable.getMessage());
                    view.hideProgress();
                    // The throwable's own message reaches the view, just as it did in the log line
                    // above.
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Same fields as addBank plus bank_id, which is inserted before bank_branch.
     */
    public void editBank(String name, String user, String no, int isDefault, String branch, int bankId){


        view.showProgress();
        // For bankId 4 the string contains …is_default=…&bank_id=4&bank_branch=…
        String sign = ToolUtil.splist(
                new StringBuilder()
                        .append("bank_name=" + name + "&")
                        .append("bank_user=" + user + "&")
                        .append("bank_no=" + no + "&")
                        .append("is_default=" + isDefault + "&")
                        .append("bank_id=" + bankId + "&")
                        .append("bank_branch=" + branch)
        );
        // No handleResult and no code check, so every emitted response is passed to onSuccess
        // after logging.
        Disposable disposable = model.editBank(sign)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(response -> {
                    Log.e("QQ","object:"+response.toString());
                    view.hideProgress();
                    view.onSuccess(response);
                }, throwable -> {
                    Log.e("QQ","throwable:"+throwable.getMessage());
                    view.hideProgress();
                    view.onFailureMsg(throwable.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * No arguments; the list emitted by handleResult is forwarded.
     */
    public void getBankList(){


        view.showProgress();
        Disposable disposable = model.getBankList()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(list -> {
                    view.hideProgress();
                    view.onSuccess(list);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls model.hasDefautlBank. The emitted bank value reaches the view unchanged.
     */
    public void hasDefaultBank(){


        view.showProgress();
        Disposable disposable = model.hasDefautlBank()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bank -> {
                    view.hideProgress();
                    view.onSuccess(bank);
                }, throwable -> {
                    view.hideProgress();
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Leaves the progress indicator untouched. The delivery number goes straight to the model.
     */
    public void getDeliverInfo(String deliverNo){

        // Because handleResult is used, the error branch reads the ApiException display message.
        Disposable disposable = model.getDeliverInfo(deliverNo)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(info -> {
                    view.onSuccess(info);
                }, throwable -> {
                    ApiException exception = (ApiException) throwable;
                    view.onFailureMsg(exception.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }
}
