/*
 * Runs each video-screen request from VideoModel and reports the outcome to an IBaseView. Every
 * request method shows progress and subscribes through the scheduler provider's transformer. It
 * hides progress in both the success and error callbacks, then calls onSuccess or onFailureMsg.
 * Payload calls go through ResponseTransformer.handleResult and treat any error as an
 * ApiException; calls returning ResponseString or CreateLiveNotice compare the code with "200"
 * themselves. Every subscription is collected in one CompositeDisposable, which despose releases.
 */
package com.calrabex.componet.videos.http;

import com.calrabex.base.IBaseView;
import com.calrabex.network.exception.ApiException;
import com.calrabex.network.response.ResponseTransformer;
import com.calrabex.network.schedulers.BaseSchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class VideoPresenter {

    /**
     * Receives every progress, success and failure callback; onSuccess gets either the
     * handleResult output or the whole reply object, depending on the method.
     */
    private IBaseView view;
    /**
     * Typed as the concrete VideoModel rather than the Model interface, so only that class can be
     * passed in.
     */
    private VideoModel model;
    private BaseSchedulerProvider schedulerProvider;
    /**
     * Owns every subscription started here; it is created once in the constructor and never
     * replaced, so after despose it stays disposed for the life of this presenter.
     */
    private CompositeDisposable mDisposable;

    public VideoPresenter(VideoModel model, IBaseView view,
                          BaseSchedulerProvider schedulerProvider) {
        this.model = model;
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.mDisposable = new CompositeDisposable();
    }

    /**
     * Pattern for payload calls: schedulers are applied first, then handleResult, whose output
     * goes to onSuccess as is.
     */
    public void getLiveRoomList(){
        view.showProgress();
        Disposable disposable = model.liveRoomList()
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult()).subscribe(liveRoomList -> {
                    view.hideProgress();
                    view.onSuccess(liveRoomList);
                },e -> {
                    view.hideProgress();
                    // The cast relies on handleResult delivering failures as ApiException, whose
                    // getDisplayMessage supplies the text shown.
                    ApiException ae = (ApiException)e;
                    view.onFailureMsg(ae.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    public void getLiveInfo(String roomId){
        view.showProgress();
        Disposable disposable = model.liveRoomInfo(roomId)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult()).subscribe(liveRoom -> {
                    view.hideProgress();
                    view.onSuccess(liveRoom);
                },e->{
                    view.hideProgress();
                    ApiException ae = (ApiException)e;
                    view.onFailureMsg(ae.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    public void crateLiveRoom(String title, String pic){
        view.showProgress();
        Disposable disposable = model.createLiveRoom(title,pic)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult()).subscribe(liveRoom -> {
                    view.hideProgress();
                    view.onSuccess(liveRoom);
                },e -> {
                    view.hideProgress();
                    ApiException ae = (ApiException)e;
                    view.onFailureMsg(ae.getDisplayMessage());
                });
        mDisposable.add(disposable);
    }

    public void closeLiveRoom(String roomId){
        view.showProgress();
        // Without handleResult, success here means only that a reply arrived; the code, compared
        // as the string 200, then chooses between onSuccess with the whole reply and onFailureMsg
        // with the server's message.
        Disposable disposable = model.finishLive(roomId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(string -> {
                    view.hideProgress();
                    if(string.getCode().equals("200")){
                        view.onSuccess(string);
                    }else{
                        view.onFailureMsg(string.getMessage());
                    }
                },e -> {
                    view.hideProgress();
                    // Errors are not cast here, so the raw Throwable message is shown, and
                    // Throwable.getMessage can be null.
                    view.onFailureMsg(e.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Uses the same code check as closeLiveRoom; path is the local file that the model wraps in
     * the multipart body.
     */
    public void uploadPic(String type,String path){
        view.showProgress();
        Disposable disposable = model.uploadPic(type,path)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(report -> {
                    view.hideProgress();
                    if(report.getCode().equals("200")){
                        view.onSuccess(report);
                    }else{
                        view.onFailureMsg(report.getMessage());
                    }
                }, e -> {
                    view.hideProgress();
                    view.onFailureMsg(e.getMessage());
                });
        mDisposable.add(disposable);
    }

    public void addFavAnchor(String zbId){
        view.showProgress();
        Disposable disposable = model.addFavAnchor(zbId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(report -> {
                    view.hideProgress();
                    if(report.getCode().equals("200")){
                        view.onSuccess(report);
                    }else{
                        view.onFailureMsg(report.getMessage());
                    }
                }, e -> {
                    view.hideProgress();
                    view.onFailureMsg(e.getMessage());
                });
        mDisposable.add(disposable);
    }

    /**
     * Follow and unfollow share this shape, so onSuccess receives a ResponseString for both, and
     * the view must tell them apart by which call it made.
     */
    public void cancleAnchor(String zbId){
        view.showProgress();
        Disposable disposable = model.cancleFavAnchor(zbId)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(report -> {
                            view.hideProgress();
                            if(report.getCode().equals("200")){
                                view.onSuccess(report);
                            }else{
                                view.onFailureMsg(report.getMessage());
                            }
                        }, e -> {
                            view.hideProgress();
                            view.onFailureMsg(e.getMessage());
                        });
        mDisposable.add(disposable);
    }

    /**
     * Only page is forwarded; the model signs a fixed pair and passes page separately.
     */
    public void getFavChorList(int page){
        view.showProgress();
        Disposable disposable = model.getFavAnchor(page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(report -> {
                            view.hideProgress();
                            view.onSuccess(report);
                        }, e -> {
                            view.hideProgress();
                            ApiException ae =(ApiException) e;
                            view.onFailureMsg(ae.getDisplayMessage());
                        });
        mDisposable.add(disposable);
    }

    /**
     * Differs from getAnchorLiveShow only in the model call and payload type; both sign the anchor
     * id alone.
     */
    public void getAnchorDetail(String zbId){
        view.showProgress();
        Disposable disposable = model.getAnchorDetail(zbId)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(report -> {
                            view.hideProgress();
                            view.onSuccess(report);
                        }, e -> {
                            view.hideProgress();
                            ApiException ae =(ApiException) e;
                            view.onFailureMsg(ae.getDisplayMessage());
                        });
        mDisposable.add(disposable);
    }

    public void getAnchorLiveShow(String zbId){
        view.showProgress();
        Disposable disposable = model.getAnchorLiveShow(zbId)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(report -> {
                            view.hideProgress();
                            view.onSuccess(report);
                        }, e -> {
                            view.hideProgress();
                            ApiException ae =(ApiException) e;
                            view.onFailureMsg(ae.getDisplayMessage());
                        });
        mDisposable.add(disposable);
    }

    /**
     * Both arguments are forwarded, but only the id is signed in the model.
     */
    public void getAnchorPlayBack(String zbId, int page){
        view.showProgress();
        Disposable disposable = model.getViedeoPlayBack(zbId,page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(report -> {
                            view.hideProgress();
                            view.onSuccess(report);
                        }, e -> {
                            view.hideProgress();
                            ApiException ae =(ApiException) e;
                            view.onFailureMsg(ae.getDisplayMessage());
                        });
        mDisposable.add(disposable);
    }

    /**
     * The reply is a CreateLiveNotice, not a Response, so it skips handleResult and is judged by
     * its own code like the ResponseString calls.
     */
    public void createLiveNotice(String title, String pic, String startTime, String content){
        view.showProgress();
        Disposable disposable = model.createLiveNotice(title,pic,startTime,content)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(report -> {
                            view.hideProgress();
                            if(report.getCode().equals("200")){
                                view.onSuccess(report);
                            }else{
                                view.onFailureMsg(report.getMessage());
                            }
                        }, e -> {
                            view.hideProgress();
                            view.onFailureMsg(e.getMessage());
                        });
        mDisposable.add(disposable);
    }

    /**
     * An empty zbId makes the model sign sign=0 instead of an id, while null is signed as
     * zb_id=null.
     */
    public void getLiveNoticeList(String zbId, int page){
        view.showProgress();
        Disposable disposable = model.getPrepareLiveList(zbId,page)
                .compose(schedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(report -> {
                            view.hideProgress();
                            view.onSuccess(report);
                        }, e -> {
                            view.hideProgress();
                            ApiException ae =(ApiException) e;
                            view.onFailureMsg(ae.getDisplayMessage());
                        });
        mDisposable.add(disposable);
    }

    /**
     * Call this when the view goes away. The composite is never recreated, and RxJava disposes
     * anything added to a disposed composite, so any request made afterwards is cancelled right
     * after it subscribes.
     */
    public void despose(){
        mDisposable.dispose();
    }
}
