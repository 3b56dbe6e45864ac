/*
 * Builds each main-screen request the same way. It assembles a form-style parameter string, passes
 * it through ToolUtil.splist, and hands it with the stored token to the shared
 * CommunityApplication.apiUtils client. No method keeps state, and each returns the client's
 * Observable untouched, so scheduling and result handling are left to MainPresenter. Endpoints
 * come from UrlConst, except where the caller passes the url or the home request's base address is
 * written inline.
 */
package com.calrabex.componet.main.http;

import com.calrabex.application.CommunityApplication;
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
import com.calrabex.network.UrlConst;
import com.calrabex.network.response.Response;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MainModel implements MainContract.Model {

    @Override
    public Observable<Response<HomeInfo>> getHomeInfo() {
        // Unlike the other calls, no token or parameter string is sent, and the base address is
        // written here instead of coming from UrlConst.
        return CommunityApplication.apiUtils.getHomeInfo("http://shop.example/mobile/");
    }

    @Override
    public Observable<Response<UpdateInfo>> getVersionInfo(String version) {
        // The version check sends a plain map of client fields rather than a splist string, and it
        // sends no token.
        Map<String, String> map = new HashMap<>();
        map.put("client", "android");
        map.put("client_version", version);
        return CommunityApplication.apiUtils.getVersionInfo(UrlConst.update_url, map);
    }

    @Override
    public Observable<Response<SpellGoodDetail>> getGoodDetail(int goodid) {
        // The raw parameter string is built first and passed through splist. The token goes to the
        // client as a separate argument, not inside the string.
        String param = "goods_id=" + goodid;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.getSpellGoodDetail(UrlConst.spell_good_detail,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<ResponseString> addSpellOrder(int quantity, int goodsId) {
        // The leading & on the second piece joins the pair. For example, quantity 3 and goodsId 17
        // give quantity=3&goods_id=17 before splist runs.
        String num = "quantity=" + quantity;
        String goodid = "&goods_id=" + goodsId;
        String param = num + goodid;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.spellOrderAdd(UrlConst.add_spll_order,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<Response<WechaPayBean>> wechatPay(String paySn) {
        // Both pay methods post to the same spell_pay endpoint. Only the pay_name value and the
        // reply type differ.
        String name = "pay_name=wxpay_app";
        String sn = "&pay_sn=" + paySn;
        String param = name + sn;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.spellWxPay(UrlConst.spell_pay,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<AlipayBean> aliPay(String paySn) {
        // Built like wechatPay, but the reply comes back as a bare AlipayBean rather than inside a
        // Response.
        String name = "pay_name=alipay_app";
        String sn = "&pay_sn=" + paySn;
        String param = name + sn;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.spellAliPay(UrlConst.spell_pay,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<Response<SpellOrderList>> getSpellOrder(int status) {
        // The parameter string is fixed at sign=0. The status value reaches the client as its own
        // argument, not as part of the string.
        String param = "sign=0";
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.getSpellorders(UrlConst.spell_order_list,
                SharedPreferencesUtil.getToken(), pa, status);
    }

    @Override
    public Observable<Response<SpellOrderDetail>> getSpellOrderDetail(int orderId) {
        String param = "order_id=" + orderId;
        String pa = ToolUtil.splist(new StringBuilder(param));

        return CommunityApplication.apiUtils.spellOrderDetail(UrlConst.spell_order_detail,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<Response<SpellAwardDetail>> getSpellawardDetail(int orderId) {
        // Sends the same order_id parameter as getSpellOrderDetail, but to the award endpoint.
        String param = "order_id=" + orderId;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.spellAwardDetail(UrlConst.spell_award_oder_detail,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<Response<AboutUsBean>> getAboutUsDetail(String url, int article_id) {
        // The endpoint comes from the caller's url; only the article id goes into the parameter
        // string.
        String param = "article_id=" + article_id;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.getAboutUsDetail(url,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<Response<AnnounceDetail>> getDetail(String url, int articleId) {
        // Same parameter shape as getAboutUsDetail; it differs only in the reply type.
        String param = "article_id=" + articleId;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.getDetail(url,
                SharedPreferencesUtil.getToken(), pa);
    }

    @Override
    public Observable<Response<ArticleNoticeList>> getDianshang(String url, int articleId, int pagesize) {
        // articleId is sent as the page value, and the & sits on this piece. For example,
        // articleId 2 and pagesize 10 give page=2&pagesize=10.
        String article = "page=" + articleId + "&";
        String size = "pagesize=" + pagesize;
        String param = article + size;
        String pa = ToolUtil.splist(new StringBuilder(param));
        return CommunityApplication.apiUtils.getDianshang(url,
                SharedPreferencesUtil.getToken(), pa);
    }
}
