/*
 * Stand-in for the shop backend: articles and notices (HTML bodies, picture pages), the advert
 * sign-up welfare, and group-buy (spell) goods with their orders and prizes.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ArticleApi {

    static void register() {
        ShopServer.on("article/article_show", r -> J.ok(J.pick(article(r.i("article_id")), "article_content")));
        ShopServer.Handler pictures = r -> {
            JsonObject a = Db.articles.get(r.i("article_id"));
            if (a == null) throw J.fail("文章不存在");
            List<String> images = J.imgs(J.strings(a, "images"));
            if (images.isEmpty()) images.add(J.img("article" + J.i(a, "article_id")));
            return J.ok(J.o("article_content", images));
        };
        ShopServer.on("article/article_detail", pictures);
        ShopServer.on("Article/article_show", pictures);
        ShopServer.Handler notices = r -> {
            String ac = r.path.substring(r.path.lastIndexOf('/') + 1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : Db.articles.values())
                if (ac.equals(J.s(a, "ac"))) l.add(J.pick(a, "article_id", "article_title"));
            return J.ok(J.page(r, "notice", l, 20));
        };
        ShopServer.on("article/notice2", notices);
        ShopServer.on("article/notice3", notices);

        ShopServer.on("Advertising/get_advertising_information", r -> {
            Db.Member m = r.meOrNull();
            JsonObject adv = Db.content.getAsJsonObject("adv");
            int quota = m == null ? 0 : m.advQuota;
            // what the member may claim today: the quota, at most the places left
            return J.ok(J.o("remainingQualification", quota, "available_number", Math.min(quota, J.i(adv, "available_number")),
                    "code", J.i(adv, "code")));
        });
        ShopServer.on("Advertising/sign_up", r -> {
            Db.Member m = r.me();
            JsonObject adv = Db.content.getAsJsonObject("adv");
            if (r.i("code", 0) != J.i(adv, "code")) throw J.fail("活动不存在或已结束");
            int n = r.i("qualifications_num", 0);
            if (n < 1) throw J.fail("请输入报名份数");
            if (n > m.advQuota) throw J.fail("报名资格不足");
            if (n > J.i(adv, "available_number")) throw J.fail("剩余名额不足");
            m.advQuota -= n;
            adv.addProperty("available_number", J.i(adv, "available_number") - n);
            m.advRecords.add(0, J.o("addtime", (int) (System.currentTimeMillis() / 1000), "status", "报名" + n + "份"));
            return J.ok("报名成功", "");
        });
        ShopServer.on("Advertising/get_advertising_list", r -> {
            List<JsonObject> all = r.me().advRecords;
            JsonObject page = J.page(r, "list", all, 20);
            page.remove("hasmore");
            page.addProperty("count", all.size());
            page.addProperty("limit", r.i("limit", 20) > 0 ? r.i("limit", 20) : 20);
            return J.ok(page);
        });

        ShopServer.on("goods/spellgoods_detail", r -> {
            JsonObject s = spellGoods(r.i("goods_id"));
            List<JsonObject> rank = new ArrayList<>();
            for (JsonObject o : Db.spellOrders)
                if (J.i(o, "spell_goodsid") == J.i(s, "sgoods_id") && J.i(o, "spell_ispay") == 1) rank.add(o);
            JsonObject d = J.pick(s, "sgoods_id", "sgoods_name", "sgoods_price", "sgoods_admin_price", "sgoods_single",
                    "sgoods_admin_storage", "sgoods_limitnum");
            long end = end(s);
            d.addProperty("sgoods_image", J.img(J.s(s, "image")));
            d.addProperty("sgoods_storage", J.i(s, "sgoods_admin_storage") - sold(s));
            d.addProperty("sgoods_salenum", sold(s));
            d.addProperty("sgoods_state", end > System.currentTimeMillis() ? 1 : 0);
            d.addProperty("sgoods_endtime", end / 1000);
            d.addProperty("cutofftime", J.time(end));
            d.addProperty("sgoods_starttime", (int) (start(s) / 1000));
            d.addProperty("starttime", J.time(start(s)));
            d.addProperty("sgoods_addtime", start(s) / 1000);
            d.addProperty("sgoods_limitmgrade", 0);
            d.addProperty("sgoods_accepted", "");
            d.addProperty("sgoods_view", 100 + 7 * sold(s));
            d.addProperty("sgoods_sort", J.i(s, "sgoods_id"));
            d.add("sgoods_description", J.t(J.imgs(J.strings(s, "description"))));
            d.add("rank", J.t(rank));
            return J.ok(d);
        });
        ShopServer.on("spellgoods/order_add", r -> {
            Db.Member m = r.me();
            JsonObject s = spellGoods(r.i("goods_id"));
            int q = r.i("quantity", 0);
            if (end(s) < System.currentTimeMillis()) throw J.fail("拼购活动已结束");
            if (q < 1) throw J.fail("请选择购买份数");
            if (q > J.i(s, "sgoods_limitnum")) throw J.fail("每人限购" + J.i(s, "sgoods_limitnum") + "份");
            if (q > J.i(s, "sgoods_admin_storage") - sold(s)) throw J.fail("剩余份数不足");
            return J.ok("下单成功", J.s(spellOrder(m, s, q, System.currentTimeMillis()), "spell_paysn"));
        });
        ShopServer.on("spellgoods/spell_pay", r -> {
            Db.Member m = r.me();
            for (JsonObject o : Db.spellOrders)
                if (J.i(o, "spell_memberid") == m.id && J.s(o, "spell_paysn").equals(r.s("pay_sn")) && J.i(o, "spell_ispay") == 0)
                    return OrderApi.payReply(r, r.s("pay_sn"), J.d(o, "spell_money"), "拼购订单");
            throw J.fail("订单不存在或已支付");
        });
        ShopServer.on("spellgoods/order_list", r -> {
            Db.Member m = r.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : Db.spellOrders)
                if (J.i(o, "spell_memberid") == m.id)
                    l.add(J.pick(o, "spell_orderid", "spell_isprize", "spell_addtime", "sprize_goodsname", "spell_money",
                            "sprize_goodsprice", "spell_num", "sprize_goodsimg", "spell_ordersn"));
            return J.ok(J.page(r, "order_list", l, 5));
        });
        ShopServer.on("spellgoods/order_detail", r -> {
            JsonObject o = spellOrder(r).deepCopy();
            o.remove("spell_num");
            return J.ok(o);
        });
        ShopServer.on("spellgoods/award_detail", r -> {
            JsonObject o = spellOrder(r);
            if (J.i(o, "spell_isprize") != 1) throw J.fail("该订单未中奖");
            Db.Member m = r.me();
            JsonObject a = m.addresses.isEmpty() ? new JsonObject() : m.addresses.get(0);
            long at = J.i(o, "spell_addtime") + 3 * 86400L;
            return J.ok(J.o("sprize_id", J.i(o, "spell_orderid"), "sprize_orderid", J.i(o, "spell_orderid"), "sprize_memberid", m.id,
                    "sprize_member", m.name(), "sprize_addtime", at, "sprize_delivertime", at + 86400L, "sprize_courier", "顺丰速运",
                    "sprize_logistics", "SF" + J.s(o, "spell_ordersn"), "sprize_address", J.s(a, "area_info") + " " + J.s(a, "address_detail"),
                    "sprize_telphone", J.s(a, "address_tel_phone"), "sprize_goodsid", J.i(o, "spell_goodsid"),
                    "sprize_goodsname", J.s(o, "sprize_goodsname"), "sprize_goodsprice", J.d(o, "sprize_goodsprice"),
                    "sprize_goodsimg", J.s(o, "sprize_goodsimg"), "sprize_state", 1, "sprize_isfictitious", 0));
        });
    }

    /** A new unpaid spell order of num shares of s. */
    static JsonObject spellOrder(Db.Member m, JsonObject s, int num, long ms) {
        int id = Db.next();
        JsonObject o = J.o("spell_orderid", id, "spell_ordersn", J.time(ms, "yyyyMMdd") + (400000 + id),
                "spell_paysn", J.time(ms, "yyyyMMdd") + (900000 + id), "spell_goodsid", J.i(s, "sgoods_id"), "spell_num", num,
                "spell_money", J.m(J.d(s, "sgoods_single") * num), "spell_ispay", 0, "spell_isprize", 0, "spell_paytype", 0,
                "spell_addtime", (int) (ms / 1000), "spell_memberid", m.id, "spell_member_nickname", m.name(),
                "spell_member_avatar", m.avatar, "sprize_goodsname", J.s(s, "sgoods_name"),
                "sprize_goodsprice", J.s(s, "sgoods_admin_price"), "sprize_goodsimg", J.img(J.s(s, "image")),
                "spell_addressid", m.addresses.isEmpty() ? 0 : J.i(m.addresses.get(0), "address_id"));
        Db.spellOrders.add(0, o);
        return o;
    }

    private static JsonObject spellOrder(Req r) {
        Db.Member m = r.me();
        for (JsonObject o : Db.spellOrders)
            if (J.i(o, "spell_orderid") == r.i("order_id") && J.i(o, "spell_memberid") == m.id) return o;
        throw J.fail("订单不存在");
    }

    private static JsonObject spellGoods(int id) {
        JsonObject s = Db.sgoods.get(id);
        if (s == null) throw J.fail("拼购商品不存在");
        return s;
    }

    /** Start of the group buy: 7 days before the server started. */
    private static long start(JsonObject s) {
        return end(s) - (long) ((J.d(s, "end_days") + 7) * 86400000L);
    }

    /** End of the group buy: end_days after the server started. */
    private static long end(JsonObject s) {
        if (!s.has("end_ms")) s.addProperty("end_ms", J.days(J.d(s, "end_days")) / 60000 * 60000);
        return s.get("end_ms").getAsLong();
    }

    private static int sold(JsonObject s) {
        int n = 0;
        for (JsonObject o : Db.spellOrders)
            if (J.i(o, "spell_goodsid") == J.i(s, "sgoods_id") && J.i(o, "spell_ispay") == 1) n += J.i(o, "spell_num");
        return n;
    }

    private static JsonObject article(int id) {
        JsonObject a = Db.articles.get(id);
        if (a == null) throw J.fail("文章不存在");
        return J.pick(a, "article_id", "article_title", "article_content", "article_time");
    }
}
