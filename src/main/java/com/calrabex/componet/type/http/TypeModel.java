/*
 * Implements TypeContract.Model by turning each call's arguments into a request and forwarding it,
 * with a UrlConst endpoint, to CommunityApplication.apiUtils. The Observable it gets back is
 * returned unchanged and is not subscribed here. Calls with a single-record or action payload
 * build key=value pairs joined by & and pass them through ToolUtil.splist before sending.
 * getGoods, getShopInfo, getShopGoods and delFavGood pass their arguments on as given. The token
 * comes from the caller or from SharedPreferencesUtil.getToken(); for shop detail and shop goods
 * it is read from storage only when ToolUtil.hasLogin() is true.
 */
package com.calrabex.componet.type.http;

import com.calrabex.application.CommunityApplication;
import com.calrabex.bean.AboutUsBean;
import com.calrabex.bean.AdvInfo;
import com.calrabex.bean.AdvRecordList;
import com.calrabex.bean.BigClassResult;
import com.calrabex.bean.BrandResult;
import com.calrabex.bean.ChildClass;
import com.calrabex.bean.GoodDetail;
import com.calrabex.bean.Goods;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ShopDetail;
import com.calrabex.bean.ShopGoodList;
import com.calrabex.bean.ShopListBean;
import com.calrabex.bean.WeshareBean;
import com.calrabex.network.UrlConst;
import com.calrabex.network.response.Response;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import io.reactivex.Observable;

public class TypeModel implements TypeContract.Model {
    @Override
    public Observable<Response<GoodDetail>> getGoodDetail(String token, int id) {
        // For id 5 the query is goods_id=5 before splist rewrites it. The token is used exactly as
        // given, so the presenter decides whether it is empty.
        String detailQuery = "goods_id="+id;
        detailQuery = ToolUtil.splist(new StringBuilder(detailQuery));
        return CommunityApplication.apiUtils.getGoodDetail(UrlConst.good_detail,token,detailQuery);
    }

    @Override
    public Observable<Response<Goods>> getGoods(String query, int gc_id, int pageNum) {
        // query, gc_id and pageNum go to apiUtils as separate arguments with no splist step,
        // unlike the single-id calls.
        return CommunityApplication.apiUtils.getGoodList(UrlConst.goods_list,query,gc_id, pageNum);
    }

    @Override
    public Observable<Response<ChildClass>> getChildClasses(int gcId) {
        String query = "gc_id="+gcId;
        query = ToolUtil.splist(new StringBuilder(query));
        return CommunityApplication.apiUtils.getChildList(UrlConst.goodClassChild,query);
    }

    @Override
    public Observable<Response<BigClassResult>> getBigClasses() {
        return CommunityApplication.apiUtils.getGoodsClass(UrlConst.goodsClass);
    }

    @Override
    public Observable<Response<BrandResult>> getBrandList() {
        return CommunityApplication.apiUtils.getBrandList(UrlConst.brand_url);
    }

    @Override
    public Observable<ResponseString> addFavGood(String token, String goods_id) {
        String queryStr = "goods_id="+goods_id;
        queryStr = ToolUtil.splist(new StringBuilder(queryStr));
        return CommunityApplication.apiUtils.addFavGood(UrlConst.addFavgood,token,queryStr);
    }

    @Override
    public Observable<ResponseString> addFavShop(String token, String store_id) {
        String queryStr = "store_id="+store_id;
        queryStr = ToolUtil.splist(new StringBuilder(queryStr));
        return CommunityApplication.apiUtils.addFavShop(UrlConst.addFavShop,token,queryStr);
    }


    @Override
    public Observable<ResponseString> delFavGood(String token,String fav_id) {
        // fav_id is forwarded untouched because TypePresenter.delFavGood has already built
        // fav_id=<id> and run splist on it; repeating that here would process it twice.
        return CommunityApplication.apiUtils.delFavGood(UrlConst.deleteFavgood,token,fav_id);
    }


    @Override
    public Observable<Response<ShopListBean>> getShopInfo(String xy) {
        return CommunityApplication.apiUtils.getShopInfo(UrlConst.shop_info,xy);
    }

    @Override
    public Observable<Response<ShopDetail>> getShopdeatil(String store_id) {
        String shopStr = "store_id="+store_id;
        shopStr = ToolUtil.splist(new StringBuilder(shopStr));
        // The token stays empty unless ToolUtil.hasLogin() is true, so a caller that is not logged
        // in still sends the request, just without a stored token.
        String token = "";
        if (ToolUtil.hasLogin()){
            token = SharedPreferencesUtil.getToken();
        }
        return CommunityApplication.apiUtils.getShopDetail(UrlConst.shop_detail,token,shopStr );
    }

    @Override
    public Observable<Response<ShopGoodList>> getShopGoods(String store_id, int pageNum) {
        String token = "";
        if (ToolUtil.hasLogin()){
            token = SharedPreferencesUtil.getToken();
        }
        // store_id and pageNum go out as separate arguments without splist, unlike getShopdeatil,
        // which wraps store_id in a query.
        return CommunityApplication.apiUtils.getShopGoods(UrlConst.shop_goods,token,store_id,pageNum);
    }

    @Override
    public Observable<ResponseString> delFavShop(String token,String fav_id) {
        // The fav_id argument is sent under the store_id key; for fav_id 9 the query is store_id=9
        // before splist.
        String idStr = "store_id="+fav_id;
        idStr = ToolUtil.splist(new StringBuilder(idStr));
        return CommunityApplication.apiUtils.delFavShop(UrlConst.delFavShop,token, idStr);
    }

    @Override
    public Observable<ResponseString> addShopCar(String token,String goods_id, String quantity) {
        // Two pairs are joined by &: goods_id 12 and quantity 2 give goods_id=12&quantity=2, and
        // splist receives the whole string at once.
        String addStr = "goods_id="+goods_id+"&quantity="+quantity;
        addStr = ToolUtil.splist(new StringBuilder(addStr));
        return CommunityApplication.apiUtils.addShopCar(UrlConst.addShopCar,token,addStr);
    }

    @Override
    public Observable<Response<WeshareBean>> shareApp() {
        // The token is read straight from storage with no hasLogin check, unlike the shop calls.
        return  CommunityApplication.apiUtils.shareApp(UrlConst.share_app,SharedPreferencesUtil.getToken());
    }

    @Override
    public Observable<Response<AdvRecordList>> getAdvRecordList(int pageNum) {
        // Page size is fixed at 20; page 3 gives page=3&limit=20.
        String queryStr = "page="+pageNum+"&"+"limit=20";
        queryStr = ToolUtil.splist(new StringBuilder(queryStr));
        return CommunityApplication.apiUtils.getAdvRecord(UrlConst.adv_record,SharedPreferencesUtil.getToken(),queryStr);
    }

    @Override
    public Observable<Response<AdvInfo>> getAdvInfo() {
        // This always asks for id=1; no parameter selects another record.
        String queryStr = "id=1";
        queryStr = ToolUtil.splist(new StringBuilder(queryStr));
        return CommunityApplication.apiUtils.getAdvInfo(UrlConst.adv_info,SharedPreferencesUtil.getToken(),queryStr);
    }

    @Override
    public Observable<ResponseString> advSignUp(int code, int qualificationsNum) {
        // code 4 and qualificationsNum 2 give code=4&qualifications_num=2.
        String queryStr = "code="+code+"&"+"qualifications_num="+qualificationsNum;
        queryStr = ToolUtil.splist(new StringBuilder(queryStr));
        return CommunityApplication.apiUtils.advSignUp(UrlConst.adv_sign_up,SharedPreferencesUtil.getToken(),queryStr);
    }

    @Override
    public Observable<Response<AboutUsBean>> getAboutUsDetail(String url, int articleId) {
        String queryStr = "article_id="+articleId;
        queryStr = ToolUtil.splist(new StringBuilder(queryStr));
        // Unlike the other calls, the endpoint here is the caller's url rather than a UrlConst
        // field.
        return CommunityApplication.apiUtils.getAboutUsDetail(url,SharedPreferencesUtil.getToken(),queryStr);
    }
}
