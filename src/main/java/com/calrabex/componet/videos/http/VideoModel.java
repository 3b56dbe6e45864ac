/*
 * Implements VideoContract.Model by turning each call's arguments into a query-style string and
 * passing it through ToolUtil.splist to get a sign value. That sign goes to the matching method on
 * the shared CommunityApplication.apiUtils client, together with a UrlConst endpoint and the token
 * from SharedPreferencesUtil. No method keeps state or subscribes; each returns the Observable for
 * the caller to run. Page numbers are passed as their own argument and never enter the signed
 * string.
 */
package com.calrabex.componet.videos.http;

import com.calrabex.application.CommunityApplication;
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
import com.calrabex.network.UrlConst;
import com.calrabex.network.response.Response;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no fields, and the token is read from SharedPreferencesUtil on every call, so a newly
 * stored token is used without recreating this object.
 */
public class VideoModel implements VideoContract.Model {



    @Override
    public Observable<Response<LiveRoomList>> liveRoomList() {
        StringBuilder sb =new StringBuilder();
        // The call has no parameters, so the fixed pair sign=0 is what gets signed; getFavAnchor
        // does the same.
        sb.append("sign=0");
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getLiveRoomList(
                UrlConst.live_room_list,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<Response<LiveRoom>> liveRoomInfo(String roomId) {
        StringBuilder sb =new StringBuilder();
        sb.append("room_id="+roomId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.liveRoomShow(
                UrlConst.live_room,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<Response<CreateLiveRoom>> createLiveRoom(String title, String pic) {
        StringBuilder sb =new StringBuilder();
        // Pairs are joined with & in the order title, pic, with values appended as given: title Hi
        // and pic a.jpg give title=Hi&pic=a.jpg.
        sb.append("title="+title).append("&pic="+pic);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.createLiveRoom(
                UrlConst.create_live,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<ResponseString> finishLive(String roomId) {
        StringBuilder sb = new StringBuilder();
        sb.append("room_id="+roomId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.finishLive(
                UrlConst.close_live,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<ResponseString> uploadPic(String type, String path) {
        StringBuilder sb =new StringBuilder();
        // Only type enters the signed string, and it is not added as its own form field, so it
        // reaches the request only through the sign value.
        sb.append("type="+type);
        String sig = ToolUtil.splist(sb);

        File file = new File(path);
        // The form carries the sign as a text part and the file as a part named value with media
        // type image/jpg; the built body is then split into its parts list, which is what
        // upLoadPic takes.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sign",sig);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"),file);
        builder.addFormDataPart("value",file.getName(),requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        return CommunityApplication.apiUtils.upLoadPic(UrlConst.uploadPic,SharedPreferencesUtil.getToken(),parts);
    }

    @Override
    public Observable<ResponseString> cancleFavAnchor(String zbId) {
        StringBuilder sb = new StringBuilder();
        sb.append("zb_id="+zbId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.cancleFavAnchor(
                UrlConst.cancle_anchor,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<ResponseString> addFavAnchor(String zbId) {
        StringBuilder sb =new StringBuilder();
        sb.append("zb_id="+zbId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.addFavAnchor(
                UrlConst.add_anchor,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<Response<FavAnchor>> getFavAnchor(int page) {
        StringBuilder sb = new StringBuilder();
        // Page is not signed here; it goes to getAnchorList as a separate argument next to the
        // sign.
        sb.append("sign=0");
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getAnchorList(
                UrlConst.anchor_list,SharedPreferencesUtil.getToken(),sign,page);
    }

    @Override
    public Observable<Response<AnchorDetail>> getAnchorDetail(String zbId) {
        StringBuilder sb = new StringBuilder();
        sb.append("zb_id="+zbId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getAnchorDetail(
                UrlConst.anchor_detail,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<Response<StreamsBean>> getAnchorLiveShow(String zbId) {
        StringBuilder sb = new StringBuilder();
        sb.append("zb_id="+zbId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.anchorLiveShow(
                UrlConst.anchor_live_show,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<Response<AnchorVideoPlayBack>> getViedeoPlayBack(String zbId, int page) {
        StringBuilder sb = new StringBuilder();
        // Only the anchor id is signed; page goes to getAnchorPlayBack unsigned.
        sb.append("zb_id="+zbId);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getAnchorPlayBack(
                UrlConst.anchor_live_back,SharedPreferencesUtil.getToken(),sign,page);
    }

    @Override
    public Observable<CreateLiveNotice> createLiveNotice(String title, String pic, String startTime, String content) {
        StringBuilder sb = new StringBuilder();
        // The four fields are signed in the fixed order title, pic, start_time, content, and
        // startTime is used exactly as the caller formatted it.
        sb.append("title="+title)
                .append("&pic="+pic)
                .append("&start_time="+startTime)
                .append("&content="+content);
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.createLiveNotice(
                UrlConst.create_live_notice,SharedPreferencesUtil.getToken(),sign);
    }

    @Override
    public Observable<Response<LiveNotice>> getPrepareLiveList(String zbId, int page) {
        StringBuilder sb = new StringBuilder();
        // A non-null empty id switches to the fixed sign=0 pair; any other value, null included,
        // is signed as zb_id, so abc gives zb_id=abc and null gives zb_id=null.
        if(zbId != null && zbId.equals("")){
            sb.append("sign=0");
        }else{
            sb.append("zb_id="+zbId);
        }
        String sign = ToolUtil.splist(sb);
        return CommunityApplication.apiUtils.getPrepareLive(
                UrlConst.live_notice_list,SharedPreferencesUtil.getToken(), sign, page);
    }
}
