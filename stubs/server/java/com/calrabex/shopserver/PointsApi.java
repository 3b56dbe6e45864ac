/*
 * Stand-in for the shop backend: points. Points goods by category and points band, exchange for
 * points (stock and points down, a points order), points log, and the daily sign-in.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class PointsApi {

    static void register() {
        ShopServer.on("Memberpoints/index", r -> {
            int type = r.i("typeid", 0), min = r.i("min", 0), max = r.i("max", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : Db.pgoods.values()) {
                int p = J.i(g, "pgoods_points");
                if ((type == 0 || J.i(g, "pc_id") == type) && p >= min && (max == 0 || p <= max)) l.add(item(g));
            }
            return J.ok(J.page(r, "list", l, 6));
        });
        ShopServer.on("Memberpoints/points_goods_categery", r -> {
            Db.Member m = r.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : J.list(Db.content, "points_classes")) l.add(J.pick(c, "pc_id", "pc_name"));
            return J.ok(J.o("rank", m.rank, "member_avatar", m.avatar, "member_name", m.name(), "categerylist", l));
        });
        ShopServer.on("Memberpoints/show", r -> {
            JsonObject g = goods(r.i("pg_id"));
            JsonObject o = item(g);
            o.remove("pgoods_id");
            o.add("pgoods_body", J.t(J.imgs(J.strings(g, "body"))));
            return J.ok(o);
        });
        ShopServer.on("Memberpoints/points_buy", r -> {
            Db.Member m = r.me();
            JsonObject g = goods(r.i("pgoods_id"));
            JsonObject addr = null;
            for (JsonObject a : m.addresses) if (J.i(a, "address_id") == r.i("address_id", 0)) addr = a;
            if (addr == null) throw J.fail("请选择收货地址");
            int cost = J.i(g, "pgoods_points");
            if (J.i(g, "pgoods_storage") < 1) throw J.fail("该礼品已兑完");
            if (m.point < cost) throw J.fail("积分不足");
            m.point -= cost;
            g.addProperty("pgoods_storage", J.i(g, "pgoods_storage") - 1);
            order(m, g, 1, addr, 20, System.currentTimeMillis());
            Db.log(m, "point", "兑换礼品", -cost, "兑换" + J.s(g, "pgoods_name"));
            return J.ok("兑换成功", "");
        });
        ShopServer.on("Memberpoints/pointorder_list", r -> {
            List<JsonObject> all = r.me().pointOrders;
            JsonObject page = J.page(r, "order_list", all, 5);
            page.addProperty("page_total", Math.max(1, (all.size() + 4) / 5));
            return J.ok(page);
        });
        ShopServer.on("Memberpoints/pointslog", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Db.Log g : r.me().logs)
                if (g.kind.equals("point"))
                    l.add(J.o("pl_status", g.amount >= 0, "pl_points", (int) Math.abs(g.amount), "pl_desc", g.desc,
                            "stagetext", g.type, "addtimetext", J.time(g.ms, "yyyy-MM-dd HH:mm")));
            return J.ok(J.page(r, "log_list", l, 5));
        });
        ShopServer.on("Memberpoints/signin_add", r -> {
            Db.Member m = r.me();
            if (!m.signDays.add(Db.today())) throw J.fail("今天已经签到过了");
            int p = J.i(Db.content.getAsJsonObject("rates"), "sign_points");
            m.point += p;
            Db.log(m, "point", "签到", p, "每日签到");
            return J.ok("签到成功，获得" + p + "积分", String.valueOf(p));
        });
        ShopServer.on("Memberpoints/signin", r -> {
            Db.Member m = r.me();
            long today = Db.today(), day = m.signDays.contains(today) ? today : today - 1;
            int streak = 0;
            while (m.signDays.contains(day - streak)) streak++;
            long monday = today - LocalDate.ofEpochDay(today).getDayOfWeek().getValue() + 1;
            List<JsonObject> week = new ArrayList<>();
            for (long d = monday; d < monday + 7; d++)
                week.add(J.o("signed", m.signDays.contains(d) ? 1 : 0, "points", J.i(Db.content.getAsJsonObject("rates"), "sign_points"),
                        "date", LocalDate.ofEpochDay(d).toString().substring(5)));
            return J.ok(J.o("sign", J.o("days", streak),
                    "days_weeks", week, "point", m.point));
        });
    }

    /** A points order of num x g; state 20 to ship, 30 shipped, 40 done. */
    static JsonObject order(Db.Member m, JsonObject g, int num, JsonObject a, int state, long ms) {
        int id = Db.next();
        String sn = J.time(ms, "yyyyMMdd") + (300000 + id), image = J.img(J.strings(g, "images").get(0));
        JsonObject addr = J.o("pointoa_id", id, "pointoa_orderid", id, "pointoa_truename", J.s(a, "address_realname"),
                "pointoa_areainfo", J.s(a, "area_info"), "pointoa_address", J.s(a, "address_detail"), "pointoa_zipcode", "",
                "pointoa_telphone", J.s(a, "address_tel_phone"), "pointoa_mobphone", J.s(a, "address_mob_phone"));
        JsonObject line = J.o("pointog_recid", id, "pointog_orderid", id, "pointog_goodsid", J.i(g, "pgoods_id"),
                "pointog_goodsname", J.s(g, "pgoods_name"), "pointog_goodspoints", J.i(g, "pgoods_points"),
                "pointog_goodsnum", num, "pointog_goodsimage", image, "point_goodsimage_old", image, "point_goodsimage_small", image);
        String[] text = {"", "", "待发货", "已发货", "已完成"};
        JsonObject o = J.o("point_orderid", id, "point_ordersn", sn, "point_buyerid", m.id, "point_buyername", m.username,
                "point_addtime", J.time(ms, "yyyy-MM-dd HH:mm"),
                "point_shippingtime", state >= 30 ? J.time(ms + 86400000L, "yyyy-MM-dd HH:mm") : "",
                "point_shippingcode", state >= 30 ? "SF" + sn : "", "point_shipping_ecode", state >= 30 ? "shunfeng" : "",
                "point_finnshedtime", state == 40 ? (int) ((ms + 3 * 86400000L) / 1000) : 0,
                "point_allpoint", J.i(g, "pgoods_points") * num, "point_orderstate", state, "point_orderstatetext", text[state / 10],
                "point_orderallowship", state == 20, "address_info", addr, "goods_info", java.util.Collections.singletonList(line));
        m.pointOrders.add(0, o);
        return o;
    }

    private static JsonObject item(JsonObject g) {
        return J.o("pgoods_id", J.i(g, "pgoods_id"), "pgoods_name", J.s(g, "pgoods_name"), "pgoods_points", J.i(g, "pgoods_points"),
                "pgoods_image", J.img(J.strings(g, "images").get(0)));
    }

    private static JsonObject goods(int id) {
        JsonObject g = Db.pgoods.get(id);
        if (g == null) throw J.fail("礼品不存在");
        return g;
    }
}
