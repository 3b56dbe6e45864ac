/*
 * Drives each main-screen request. It asks MainModel for an Observable, applies the
 * SchedulerProvider's schedulers, unwraps Response replies with ResponseTransformer.handleResult,
 * and reports the outcome to the IBaseView through onSuccess or onFailureMsg. The view gets one
 * generic onSuccess for every result type, so a view that starts several requests has to tell the
 * replies apart by type. Every subscription is kept in one CompositeDisposable, which despose
 * clears. Only the home, about-us, announcement and list requests toggle the progress indicator.
 */
package com.calrabex.componet.main.http;

import com.calrabex.base.IBaseView;
import com.calrabex.bean.AboutUsBean;
import com.calrabex.bean.AlipayBean;
import com.calrabex.bean.AnnounceDetail;
import com.calrabex.bean.ArticleNoticeList;
import com.calrabex.bean.HomeInfo;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.SpellAwardDetail;
import com.calrabex.bean.SpellGoodDetail;
import com.calrabex.bean.SpellOrderDetail;
import com.calrabex.bean.SpellOrderList;
import com.calrabex.bean.UpdateInfo;
import com.calrabex.bean.WechaPayBean;
import com.calrabex.network.exception.ApiException;
import com.calrabex.network.response.Response;
import com.calrabex.network.response.ResponseTransformer;
import com.calrabex.network.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MainPresenter {
    /**
     * Supplies the raw Observables; this class adds scheduling and result handling on top of them.
     */
    private MainModel mainModel;
    /**
     * Receives every result and every error message. The same instance is used for all requests
     * this presenter starts.
     */
    private IBaseView mView;
    private SchedulerProvider schedulerProvider;
    /**
     * Holds each request's Disposable so that despose can cancel them together. It is created once
     * in the constructor and never replaced.
     */
    private CompositeDisposable compositeDisposable;

    public MainPresenter(MainModel mainModel, IBaseView view, SchedulerProvider schedulerProvider) {
        this.mainModel = mainModel;
        this.mView = view;
        this.schedulerProvider = schedulerProvider;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Progress is shown before subscribing and hidden on both success and error, so the indicator
     * is cleared whichever way the request ends.
     */
    public void getHomeInfo() {
        mView.showProgress();
        // The order matters: the provider's schedulers are applied first, then handleResult turns
        // the Response into the bare HomeInfo that the success callback receives.
        Disposable disposable = mainModel.getHomeInfo()
                .compose(schedulerProvider.<Response<HomeInfo>>applySchedulers())
                .compose(ResponseTransformer.<HomeInfo>handleResult())
                .subscribe(new Consumer<HomeInfo>() {
                    @Override
                    public void accept(HomeInfo homeInfo) throws Exception {
                        mView.hideProgress();
                        mView.onSuccess(homeInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgress();
                        // The cast requires every error that reaches this callback to be an
                        // ApiException; its display message is the text the view shows.
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        // Registering the subscription lets despose cancel it if the view goes away before the
        // reply arrives.
        compositeDisposable.add(disposable);
    }

    /**
     * Unlike getHomeInfo, this call neither shows nor hides progress. The UpdateInfo goes to the
     * same onSuccess used for every other result.
     */
    public void getVersionInfo(String version) {
        Disposable disposable = mainModel.getVersionInfo(version)
                .compose(schedulerProvider.<Response<UpdateInfo>>applySchedulers())
                .compose(ResponseTransformer.<UpdateInfo>handleResult())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo info) throws Exception {
                        mView.onSuccess(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Uses the same pipeline as getVersionInfo: schedulers first, then handleResult unwraps the
     * SpellGoodDetail from its Response.
     */
    public void getGoodDetail(int goodid) {
        Disposable disposable = mainModel.getGoodDetail(goodid)
                .compose(schedulerProvider.<Response<SpellGoodDetail>>applySchedulers())
                .compose(ResponseTransformer.<SpellGoodDetail>handleResult())
                .subscribe(new Consumer<SpellGoodDetail>() {
                    @Override
                    public void accept(SpellGoodDetail info) throws Exception {
                        mView.onSuccess(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The model returns a bare ResponseString, so no handleResult step is applied and the success
     * test is done here by hand.
     */
    public void addSpellOrder(int mNum, int goodsId) {
        Disposable disposable = mainModel.addSpellOrder(mNum, goodsId)
                .compose(schedulerProvider.<ResponseString>applySchedulers())
                .subscribe(new Consumer<ResponseString>() {
                    @Override
                    public void accept(ResponseString info) throws Exception {
                        // Only the code string 200 counts as success. Any other code sends the
                        // server's own message to onFailureMsg; a reply with code 500, for
                        // example, never reaches onSuccess.
                        if (info.getCode().equals("200")) {
                            mView.onSuccess(info);
                        } else {
                            mView.onFailureMsg(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This path shows the plain throwable message. With no handleResult step
                        // upstream, errors here are not cast to ApiException.
                        mView.onFailureMsg(throwable.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The unwrapped WechaPayBean is passed straight to onSuccess, and no progress is shown.
     */
    public void wechatPay(String pat) {
        Disposable disposable = mainModel.wechatPay(pat)
                .compose(schedulerProvider.<Response<WechaPayBean>>applySchedulers())
                .compose(ResponseTransformer.<WechaPayBean>handleResult())
                .subscribe(new Consumer<WechaPayBean>() {
                    @Override
                    public void accept(WechaPayBean info) throws Exception {
                        mView.onSuccess(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Uses the same manual check as addSpellOrder, because the model hands back AlipayBean without
     * a Response wrapper.
     */
    public void aliPay(String pat) {
        Disposable disposable = mainModel.aliPay(pat)
                .compose(schedulerProvider.<AlipayBean>applySchedulers())
                .subscribe(new Consumer<AlipayBean>() {
                    @Override
                    public void accept(AlipayBean info) throws Exception {
                        // A reply with any code other than 200 is reported as a failure with its
                        // own message, even though the network call itself completed.
                        if (info.getCode().equals("200")) {
                            mView.onSuccess(info);
                        } else {
                            mView.onFailureMsg(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onFailureMsg(throwable.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * status is passed through to the model unchanged. The list reaches the view only after
     * handleResult has unwrapped it.
     */
    public void getSpellOrders(int status) {
        Disposable disposable = mainModel.getSpellOrder(status)
                .compose(schedulerProvider.<Response<SpellOrderList>>applySchedulers())
                .compose(ResponseTransformer.<SpellOrderList>handleResult())
                .subscribe(new Consumer<SpellOrderList>() {
                    @Override
                    public void accept(SpellOrderList info) throws Exception {
                        mView.onSuccess(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Order detail and award detail take the same orderId and follow the same pipeline; they
     * differ only in endpoint and result type.
     */
    public void getSpellOrderDetail(int orderId) {
        Disposable disposable = mainModel.getSpellOrderDetail(orderId)
                .compose(schedulerProvider.<Response<SpellOrderDetail>>applySchedulers())
                .compose(ResponseTransformer.<SpellOrderDetail>handleResult())
                .subscribe(new Consumer<SpellOrderDetail>() {
                    @Override
                    public void accept(SpellOrderDetail info) throws Exception {
                        mView.onSuccess(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Like getSpellOrderDetail, but the model targets the award endpoint and the view receives a
     * SpellAwardDetail.
     */
    public void getSpellAwardDetail(int orderId) {
        Disposable disposable = mainModel.getSpellawardDetail(orderId)
                .compose(schedulerProvider.<Response<SpellAwardDetail>>applySchedulers())
                .compose(ResponseTransformer.<SpellAwardDetail>handleResult())
                .subscribe(new Consumer<SpellAwardDetail>() {
                    @Override
                    public void accept(SpellAwardDetail info) throws Exception {
                        mView.onSuccess(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The url chooses the endpoint. Progress is shown before the request and hidden in both
     * callbacks.
     */
    public void getAboutUs(String url, int article_id) {
        mView.showProgress();
        Disposable disposable = mainModel.getAboutUsDetail(url, article_id)
                .compose(schedulerProvider.<Response<AboutUsBean>>applySchedulers())
                .compose(ResponseTransformer.<AboutUsBean>handleResult())
                .subscribe(new Consumer<AboutUsBean>() {
                    @Override
                    public void accept(AboutUsBean bean) throws Exception {
                        // Progress is hidden before the result is delivered, so onSuccess runs
                        // with the indicator already gone.
                        mView.hideProgress();
                        mView.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgress();
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Same shape as getAboutUs, but it unwraps an AnnounceDetail.
     */
    public void getAnounceDetail(String url, int articleId) {
        mView.showProgress();
        Disposable disposable = mainModel.getDetail(url, articleId)
                .compose(schedulerProvider.<Response<AnnounceDetail>>applySchedulers())
                .compose(ResponseTransformer.<AnnounceDetail>handleResult())
                .subscribe(new Consumer<AnnounceDetail>() {
                    @Override
                    public void accept(AnnounceDetail detail) throws Exception {
                        mView.hideProgress();
                        mView.onSuccess(detail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgress();
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The model sends articleId as the page value, so for example 3 and 10 become
     * page=3&pagesize=10. The view receives the unwrapped ArticleNoticeList.
     */
    public void getDianshang(String url, int articleId, int pagesize) {
        mView.showProgress();
        Disposable disposable = mainModel.getDianshang(url, articleId, pagesize)
                .compose(schedulerProvider.<Response<ArticleNoticeList>>applySchedulers())
                .compose(ResponseTransformer.<ArticleNoticeList>handleResult())
                .subscribe(new Consumer<ArticleNoticeList>() {
                    @Override
                    public void accept(ArticleNoticeList detail) throws Exception {
                        mView.hideProgress();
                        mView.onSuccess(detail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Progress is hidden on errors too, so a failed load does not leave the
                        // indicator running.
                        mView.hideProgress();
                        ApiException exception = (ApiException) throwable;
                        mView.onFailureMsg(exception.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Cancels every request held in the composite. A disposed CompositeDisposable disposes
     * anything added to it later straight away, so requests started on this presenter after this
     * call never reach the view. A new presenter is needed to make further requests.
     */
    public void despose() {
        compositeDisposable.dispose();
    }
}
