/*
 * Connects TypeModel to an IBaseView. Each public method asks the model for an Observable, applies
 * the scheduler provider's transformer, subscribes, and reports the outcome through onSuccess or
 * onFailureMsg. Calls whose result is a Response<T> also go through
 * ResponseTransformer.handleResult and read failures as ApiException display messages. Most
 * ResponseString calls check getCode() against "200" themselves and report errors with the
 * throwable's plain message. Every subscription is added to one CompositeDisposable, and most
 * methods show a progress indicator before subscribing and hide it in both callbacks.
 */
package com.calrabex.componet.type.http;

import com.calrabex.base.IBaseView;
import com.calrabex.network.exception.ApiException;
import com.calrabex.network.response.ResponseTransformer;
import com.calrabex.network.schedulers.BaseSchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TypePresenter {
    /**
     * The field is typed as the concrete TypeModel rather than TypeContract.Model, so no other
     * Model implementation can be passed in.
     */
    private TypeModel typeModel;
    private IBaseView mView;
    private BaseSchedulerProvider schedulerProvider;
    /**
     * Collects every subscription made here. Once despose() has run, RxJava disposes anything
     * later added to this CompositeDisposable at once, so the presenter cannot start new requests
     * after that.
     */
    private CompositeDisposable mDisposable;
    public TypePresenter(TypeModel typeModel, IBaseView mView, BaseSchedulerProvider schedulerProvider) {
        this.typeModel= typeModel;
        this.mView = mView;
        this.schedulerProvider = schedulerProvider;
        mDisposable = new CompositeDisposable();
    }
    /**
     * Disposing cancels the running subscriptions so their callbacks no longer reach mView.
     */
    public void despose(){
        mDisposable.dispose();
    }

    /**
     * No progress indicator is shown here. On failure the throwable is cast to ApiException for
     * its display message, so this path depends on handleResult delivering errors as that type.
     */
    public void getBrandList(){
        Disposable disposable =typeModel.getBrandList().
                compose(schedulerProvider.applySchedulers()).
                compose(ResponseTransformer.handleResult()).
                subscribe(result -> {
                                    mView.onSuccess(result);
                                },
                                throwable -> {
                                    mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());
                                });
        mDisposable.add(disposable);
    }
    public void getGoodClasses(){
        mView.showProgress();
        Disposable disposable = typeModel.getBigClasses().
                compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(bigClassResult -> {
                    // hideProgress runs first in both callbacks, so the indicator clears whether
                    // the request succeeds or fails.
                    mView.hideProgress();
                    mView.onSuccess(bigClassResult);},
                        throwable -> {
                    mView.hideProgress();
                            mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    /**
     * Like getBrandList, this runs without showing progress.
     */
    public void  getChildClasses(int gcId){
        Disposable disposable = typeModel.getChildClasses(gcId).compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult()).subscribe(result->{mView.onSuccess(result);},
                                                                                throwable -> {
                    mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    /**
     * Runs without showing progress; the three arguments reach the model unchanged.
     */
    public void getGoodList(String query, int gc_id, int pageNum){
        Disposable disposable = typeModel.getGoods(query,gc_id , pageNum).compose(schedulerProvider.applySchedulers()).
                compose(ResponseTransformer.handleResult()).subscribe(goodsResult -> { mView.onSuccess(goodsResult);},
                                                                    throwable -> {
                    mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    /**
     * Sends the stored token only when logged in and an empty token otherwise; the model forwards
     * it without change.
     */
    public void getGoodDetail(int goodId){
        mView.showProgress();
        String token = "";
        if (ToolUtil.hasLogin()){
            token = SharedPreferencesUtil.getToken();
        }
        Disposable disposable = typeModel.getGoodDetail(token,goodId).compose(schedulerProvider.applySchedulers()).
                compose(ResponseTransformer.handleResult()).subscribe(o -> {mView.hideProgress();
                                                                                mView.onSuccess(o);},
                                                                                throwable -> {
                                                                                    mView.hideProgress();
                                                                                    mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    public void getShopInfo(String xy){
        mView.showProgress();
        Disposable disposable = typeModel.getShopInfo(xy).compose(schedulerProvider.applySchedulers()).
                compose(ResponseTransformer.handleResult()).
                subscribe(o -> {mView.hideProgress();
                                    mView.onSuccess(o);},
                                    throwable -> {mView.hideProgress();mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    /**
     * The model picks the token itself here, so unlike getGoodDetail no token is passed in.
     */
    public void getShopDetail(String storeId){
        mView.showProgress();
        Disposable disposable = typeModel.getShopdeatil(storeId).compose(schedulerProvider.applySchedulers()).
                compose(ResponseTransformer.handleResult()).
                subscribe(o -> {mView.hideProgress();
                    mView.onSuccess(o);},
                        throwable -> {mView.hideProgress();mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    public void getShopGoods(String storeId, int pageNum){
        mView.showProgress();
        Disposable disposable = typeModel.getShopGoods(storeId,pageNum).compose(schedulerProvider.applySchedulers()).
                compose(ResponseTransformer.handleResult()).
                subscribe( shopGoodList -> {mView.hideProgress();
                    mView.onSuccess(shopGoodList);},
                        throwable -> {mView.hideProgress();mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    /**
     * No handleResult step here: the raw ResponseString arrives in onNext, and only code "200"
     * counts as success. Any other code sends the server's message to onFailureMsg even though the
     * request itself completed.
     */
    public void addFavGood(String token,String goodId){
        mView.showProgress();
        Disposable disposable = typeModel.addFavGood(token,goodId).compose(schedulerProvider.applySchedulers()).
                subscribe(responseString -> {mView.hideProgress();
                                    if (responseString.getCode().equals("200")){
                                        mView.onSuccess(responseString);
                                    }else {
                                        mView.onFailureMsg(responseString.getMessage());
                                    }},
                        throwable -> {mView.hideProgress(); mView.onFailureMsg(throwable.getMessage());});
        mDisposable.add(disposable);
    }
    /**
     * The goodId parameter reaches the model as its store_id argument.
     */
    public void addFavShop(String token,String goodId){
        mView.showProgress();
        Disposable disposable = typeModel.addFavShop(token,goodId).compose(schedulerProvider.applySchedulers()).
                subscribe(responseString -> {mView.hideProgress();
                    if (responseString.getCode().equals("200")){
                        mView.onSuccess(responseString);
                    }else {
                        mView.onFailureMsg(responseString.getMessage());
                    }},
                        throwable -> {mView.hideProgress(); mView.onFailureMsg(throwable.getMessage());});
        mDisposable.add(disposable);
    }

    /**
     * Builds the fav_id query and runs splist here because TypeModel.delFavGood forwards its
     * argument as is; goodId 7 gives fav_id=7.
     */
    public void delFavGood(String token, String goodId) {
        mView.showProgress();
        String query = "fav_id="+goodId;
        query = ToolUtil.splist(new StringBuilder(query));
        Disposable disposable = typeModel.delFavGood(token,query)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(responseString -> {mView.hideProgress();
                                                if (responseString.getCode().equals("200")){
                                                    // On success the view receives a fixed String rather
                                                    // than the ResponseString.
                                                    mView.onSuccess("取消收藏成功");
                                                }else {
                                                    mView.onFailureMsg(responseString.getMessage());}},
                                throwable -> { mView.hideProgress(); mView.onFailureMsg(throwable.getMessage());});
        mDisposable.add(disposable);

    }

    /**
     * goodId is passed straight on; the model wraps it as store_id and runs splist.
     */
    public void delFavShop(String token, String goodId) {
        mView.showProgress();
        Disposable disposable = typeModel.delFavShop(token,goodId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe( responseString -> {mView.hideProgress();
                    if (responseString.getCode().equals("200")){
                        mView.onSuccess(responseString);
                    }else {
                        mView.onFailureMsg(responseString.getMessage());}},
                        throwable -> { mView.hideProgress();
                        mView.onFailureMsg(throwable.getMessage());});
        mDisposable.add(disposable);
    }

    /**
     * On code "200" the view receives a fixed String instead of the response.
     */
    public void addShopCar(String token,String goodId, String quantity) {
        mView.showProgress();
        Disposable disposable = typeModel.addShopCar(token,goodId,quantity)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(responseString -> {mView.hideProgress(); if (responseString.getCode().equals("200")){
                                mView.onSuccess("加入购物车成功");
                            }else {
                                mView.onSuccess(responseString.getMessage());
                            }
                            },
                        throwable -> {mView.hideProgress(); mView.onFailureMsg(throwable.getMessage());});
        mDisposable.add(disposable);
    }

    /**
     * The model reads the stored token itself, so nothing is passed from here.
     */
    public void shareApp() {
        mView.showProgress();
        Disposable disposable = typeModel.shareApp()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(weshareBean -> {mView.hideProgress(); mView.onSuccess(weshareBean);},
                        throwable -> {mView.hideProgress();mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }

    /**
     * page is forwarded as given; the model fixes the page size at 20.
     */
    public void getAdvRecord(int page){
        mView.showProgress();
        Disposable disposable = typeModel.getAdvRecordList(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(advRecordList -> {mView.hideProgress();mView.onSuccess(advRecordList);},
                        throwable -> {mView.hideProgress();mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    /**
     * There is no code check and no handleResult: any ResponseString that arrives goes to
     * onSuccess, so the view must inspect its code itself.
     */
    public void getAdvSignUp(int code, int qualificationsNum){
        mView.showProgress();
        Disposable disposable = typeModel.advSignUp(code,qualificationsNum)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(responseString -> {mView.hideProgress();mView.onSuccess(responseString);},
                        throwable -> {mView.hideProgress();mView.onFailureMsg(throwable.getMessage());});
        mDisposable.add(disposable);
    }

    /**
     * Requests the record whose id the model fixes at 1.
     */
    public void getAdvInfo(){
        mView.showProgress();
        Disposable disposable = typeModel.getAdvInfo()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(advInfo -> {mView.hideProgress();mView.onSuccess(advInfo);},
                        throwable -> {mView.hideProgress();mView.onFailureMsg(((ApiException)throwable).getDisplayMessage());});
        mDisposable.add(disposable);
    }
    /**
     * No progress indicator is shown; url is the full endpoint and goes straight to the model.
     */
    public void getAboutUs(String url,int articalId){
        Disposable disposable = typeModel.getAboutUsDetail(url,articalId)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(aboutUsBean -> mView.onSuccess(aboutUsBean),
                        throwable -> mView.onFailureMsg(((ApiException)throwable).getDisplayMessage()));
        mDisposable.add(disposable);
    }
}
