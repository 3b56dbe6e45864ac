/*
 * Declares the data operations behind the video and live-streaming screens as one Model interface.
 * Each method returns an RxJava Observable that emits the server reply for a single request. Most
 * replies wrap a typed payload in Response, while a few come back as a flat ResponseString.
 * VideoModel implements the interface, and VideoPresenter subscribes to its Observables.
 */
package com.calrabex.componet.videos.http;

import com.calrabex.bean.AnchorDetail;
import com.calrabex.bean.AnchorVideoPlayBack;
import com.calrabex.bean.CreateLiveNotice;
import com.calrabex.bean.FavAnchor;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.StreamsBean;
import com.calrabex.bean.live.CreateLiveRoom;
import com.calrabex.bean.live.LiveNotice;
import com.calrabex.bean.live.LiveRoom;
import com.calrabex.bean.live.LiveRoomList;
import com.calrabex.network.response.Response;

import io.reactivex.Observable;

public class VideoContract {
    public interface Model{

        Observable<Response<LiveRoomList>> liveRoomList();

        Observable<Response<LiveRoom>> liveRoomInfo(String roomId);

        Observable<Response<CreateLiveRoom>>  createLiveRoom(String title, String pic);

        Observable<ResponseString> finishLive(String roomId);

        Observable<ResponseString> uploadPic(String type, String file);


        Observable<ResponseString> cancleFavAnchor(String s);

        Observable<ResponseString> addFavAnchor(String s);

        Observable<Response<FavAnchor>> getFavAnchor(int i);

        Observable<Response<AnchorDetail>> getAnchorDetail(String zbId);

        Observable<Response<StreamsBean>> getAnchorLiveShow(String zbId);

        Observable<Response<AnchorVideoPlayBack>> getViedeoPlayBack(String zbId, int page);

        /**
         * Returns CreateLiveNotice directly rather than inside a Response, so callers check its
         * code themselves, as VideoPresenter does.
         */
        Observable<CreateLiveNotice> createLiveNotice(String title, String pic, String startTime, String content);

        Observable<Response<LiveNotice>> getPrepareLiveList(String zbId, int page);
    }
}
