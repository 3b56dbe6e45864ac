/*
 * Declares the data-source operations behind the main screens, each returning the server reply as
 * an RxJava Observable. MainModel implements them and MainPresenter calls them. Most replies
 * arrive wrapped in Response, but addSpellOrder and aliPay return ResponseString and AlipayBean
 * directly.
 */
package com.calrabex.componet.main.http;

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
import com.calrabex.network.response.Response;

import io.reactivex.Observable;

public class MainContract {
    /**
     * Implemented by MainModel, whose methods build the request and hand back the client's
     * Observable without subscribing to it.
     */
    public interface Model {
        Observable<Response<HomeInfo>> getHomeInfo();

        Observable<Response<UpdateInfo>> getVersionInfo(String version);

        Observable<Response<SpellGoodDetail>> getGoodDetail(int goodsId);

        /**
         * Returns ResponseString rather than a Response wrapper, so MainPresenter checks the reply
         * code itself; aliPay works the same way with AlipayBean.
         */
        Observable<ResponseString> addSpellOrder(int num, int goodsId);

        Observable<Response<WechaPayBean>> wechatPay(String paySn);

        Observable<AlipayBean> aliPay(String paySn);

        Observable<Response<SpellOrderList>> getSpellOrder(int status);

        Observable<Response<SpellOrderDetail>> getSpellOrderDetail(int orderId);

        Observable<Response<SpellAwardDetail>> getSpellawardDetail(int orderId);

        /**
         * The caller supplies the url, so one method can serve several article endpoints.
         */
        Observable<Response<AboutUsBean>> getAboutUsDetail(String url, int article_id);

        Observable<Response<AnnounceDetail>> getDetail(String url, int articleId);

        Observable<Response<ArticleNoticeList>> getDianshang(String url, int articleId, int pagesize);
    }
}
