/*
 * Stand-in for the shop backend: a member's delivery addresses and favourite goods and stores.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class AddressApi {

    static void register() {
        ShopServer.on("Memberaddress/address_add", r -> {
            Db.Member m = r.me();
            JsonObject a = Db.address(Db.next(), "", "", 0, 0, 0, "-", "", 0);
            fill(r, a);
            m.addresses.add(a);
            if (r.i("is_default", 0) == 1 || m.addresses.size() == 1) setDefault(m, a);
            return J.ok("添加地址成功", new JsonObject());
        });
        ShopServer.on("Memberaddress/address_edit", r -> {
            Db.Member m = r.me();
            JsonObject a = find(m, r.i("address_id"));
            fill(r, a);
            if (r.i("is_default", 0) == 1) setDefault(m, a);
            else a.addProperty("address_is_default", 0);
            return J.ok("修改地址成功", "");
        });
        ShopServer.on("Memberaddress/address_del", r -> {
            Db.Member m = r.me();
            JsonObject a = find(m, r.i("address_id"));
            m.addresses.remove(a);
            if (J.i(a, "address_is_default") == 1 && !m.addresses.isEmpty()) setDefault(m, m.addresses.get(0));
            return J.ok("删除地址成功", "");
        });
        ShopServer.on("Memberaddress/address_set_default", r -> {
            Db.Member m = r.me();
            setDefault(m, find(m, r.i("address_id")));
            return J.ok("设置默认地址成功", "");
        });
        ShopServer.on("Memberaddress/is_have_address_default", r -> {
            for (JsonObject a : r.me().addresses)
                if (J.i(a, "address_is_default") == 1)
                    return J.ok(J.o("is_address_default", true, "address_list", J.pick(a, "address_id", "address_realname",
                            "area_info", "address_detail", "address_tel_phone")));
            return J.ok(J.o("is_address_default", false, "address_list", new JsonObject()));
        });
        ShopServer.on("Memberaddress/address_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : r.me().addresses)
                l.add(J.pick(a, "address_id", "address_is_default", "address_realname", "address_mob_phone", "area_info",
                        "address_detail", "address_tel_phone"));
            return J.ok(J.o("address_list", l));
        });

        ShopServer.on("Memberfavorites/favorites_add", r -> {
            JsonObject g = Db.good(r.i("goods_id"));
            if (!r.me().favGoods.add(J.i(g, "goods_id"))) throw J.fail("您已收藏过该商品");
            return J.ok("收藏成功", "");
        });
        ShopServer.on("Memberfavorites/favorites_del", r -> {
            if (!r.me().favGoods.remove(r.i("fav_id"))) throw J.fail("您未收藏该商品");
            return J.ok("取消收藏成功", "");
        });
        ShopServer.on("Memberfavorites/favorites_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int id : newest(r.me().favGoods))
                l.add(GoodsApi.item(Db.good(id), "goods_id", "goods_name", "goods_image_url", "goods_price", "goods_marketprice",
                        "goods_salenum"));
            return J.ok(J.page(r, "favorites_list", l, 5));
        });
        ShopServer.on("Memberfavoritesstore/favorites_add", r -> {
            JsonObject s = Db.store(r.i("store_id"));
            if (!r.me().favStores.add(J.i(s, "store_id"))) throw J.fail("您已收藏过该店铺");
            return J.ok("关注店铺成功", "");
        });
        ShopServer.on("Memberfavoritesstore/favorites_del", r -> {
            if (!r.me().favStores.remove(r.i("store_id"))) throw J.fail("您未收藏该店铺");
            return J.ok("取消关注成功", "");
        });
        ShopServer.on("Memberfavoritesstore/favorites_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int id : newest(r.me().favStores)) {
                JsonObject s = Db.store(id);
                List<JsonObject> latest = new ArrayList<>();
                for (JsonObject g : GoodsApi.sorted(GoodsApi.storeGoods(s), "new", true))
                    if (latest.size() < 4) latest.add(GoodsApi.item(g, "goods_url"));
                l.add(J.o("store_id", id, "store_name", J.s(s, "store_name"), "goods_lastest", latest));
            }
            return J.ok(J.page(r, "favorites_list", l, 5));
        });
    }

    static List<Integer> newest(Set<Integer> ids) {
        List<Integer> l = new ArrayList<>(ids);
        Collections.reverse(l);
        return l;
    }

    private static void fill(Req r, JsonObject a) {
        a.addProperty("address_realname", r.need("true_name", "请输入收货人姓名"));
        String phone = r.s("tel_phone").trim();
        if (!phone.matches("1[3-9]\\d{9}")) throw J.fail("请输入正确的手机号");
        a.addProperty("address_tel_phone", phone);
        a.addProperty("address_mob_phone", phone);
        int p = r.i("province_id", 0), c = r.i("city_id", 0), d = r.i("area_id", 0);
        if (p != 0) {
            if (!Db.regions.containsKey(p) || c != 0 && !Db.regions.containsKey(c) || d != 0 && !Db.regions.containsKey(d))
                throw J.fail("所在地区不存在");
            a.addProperty("province_id", p);
            a.addProperty("city_id", c);
            a.addProperty("area_id", d);
        }
        String area = r.s("area_info").trim();
        if (!area.isEmpty()) a.addProperty("area_info", area);
        else if (p != 0) a.addProperty("area_info", Db.areaInfo(p, c, d));
        if (J.s(a, "area_info").equals("-")) throw J.fail("请选择所在地区");
        a.addProperty("address_detail", r.need("address", "请输入详细地址"));
    }

    private static void setDefault(Db.Member m, JsonObject a) {
        for (JsonObject x : m.addresses) x.addProperty("address_is_default", x == a ? 1 : 0);
    }

    private static JsonObject find(Db.Member m, int id) {
        for (JsonObject a : m.addresses) if (J.i(a, "address_id") == id) return a;
        throw J.fail("地址不存在");
    }
}
