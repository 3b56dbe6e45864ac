/*
 * Declares Model, with one RxJava Observable per remote call; TypeModel implements it and
 * TypePresenter subscribes to what it returns. Calls returning Response<T> carry a typed body.
 * Calls returning ResponseString carry a status code and message, which the presenter checks
 * itself. Callers get no data until they subscribe.
 */
package com.calrabex.componet.type.http;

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
import com.calrabex.network.response.Response;

import io.reactivex.Observable;

public class TypeContract {
    /**
     * Parameters named token are supplied by the caller, but some implementations ignore that
     * route and read the token themselves, as shareApp and getShopdeatil do.
     */
    public interface Model{
        Observable<Response<GoodDetail>> getGoodDetail(String token, int id);
        Observable<Response<Goods>> getGoods(String query, int gc_id, int pageNum);
        Observable<Response<ChildClass>> getChildClasses(int gcId);
        Observable<Response<BigClassResult>> getBigClasses();
        Observable<Response<BrandResult>> getBrandList();
        Observable<ResponseString> addFavGood(String token, String goods_id);
        Observable<ResponseString> addFavShop(String token, String store_id);
        /**
         * fav_id is handled differently by each implementation: delFavShop wraps it as a store_id
         * query, while delFavGood expects the caller to have built the query already.
         */
        Observable<ResponseString> delFavShop(String token,String fav_id);
        Observable<ResponseString> delFavGood(String token,String fav_id);
        Observable<Response<ShopListBean>> getShopInfo(String xy);
        Observable<Response<ShopDetail>> getShopdeatil(String store_id);
        Observable<Response<ShopGoodList>> getShopGoods(String store_id, int pageNum);
        Observable<ResponseString> addShopCar(String token,String goods_id, String quantity);
        Observable<Response<WeshareBean>> shareApp();
        Observable<Response<AdvRecordList>> getAdvRecordList(int pageNum);
        Observable<Response<AdvInfo>> getAdvInfo();
        Observable<ResponseString> advSignUp(int code, int qualificationsNum);
        Observable<Response<AboutUsBean>> getAboutUsDetail(String url, int articleId);
    }
}
