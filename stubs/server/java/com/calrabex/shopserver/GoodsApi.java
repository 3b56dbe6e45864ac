/*
 * Stand-in for the shop backend: the home page, goods classes and brands, goods lists and search,
 * goods detail, stores (search, intro, goods) and the tea card price history.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GoodsApi {

    static void register() {
        ShopServer.on("", r -> {
            List<JsonObject> ads = new ArrayList<>(), sales = new ArrayList<>(), commend = new ArrayList<>(),
                    notice = new ArrayList<>(), spell = new ArrayList<>();
            for (JsonObject a : J.list(Db.content, "ads")) ads.add(J.o("imgurl", J.img(J.s(a, "image"))));
            for (JsonObject g : sorted(new ArrayList<>(Db.goods.values()), "salenum", true).subList(0, 8)) sales.add(item(g, HOME));
            for (JsonObject g : Db.goods.values()) if (J.i(g, "commend") == 1) commend.add(item(g, HOME));
            for (JsonObject a : Db.articles.values())
                if ("notice".equals(J.s(a, "ac"))) notice.add(J.o("article_id", J.i(a, "article_id"), "article_title", J.s(a, "article_title")));
            for (JsonObject s : Db.sgoods.values())
                spell.add(J.o("sgoods_id", J.i(s, "sgoods_id"), "sgoods_name", J.s(s, "sgoods_name"),
                        "sgoods_price", J.s(s, "sgoods_price"), "sgoods_single", J.s(s, "sgoods_single"),
                        "sgoods_image", J.img(J.s(s, "image"))));
            return J.ok(J.o("ads", ads, "goodsSales", sales, "goodsCommend", commend, "notice", notice, "spellgoods", spell,
                    "tea_card", Db.content.get("tea_card"), "giftbag", Db.content.get("giftbag")));
        });
        ShopServer.on("Goodsclass/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : J.list(Db.catalog, "classes")) l.add(cls(c));
            return J.ok(J.o("class_list", l));
        });
        ShopServer.on("Goodsclass/get_child_all", r -> {
            JsonObject c = Db.classes.get(r.i("gc_id"));
            if (c == null) throw J.fail("分类不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject k : J.list(c, "children")) l.add(cls(k));
            return J.ok(J.o("class_list", l));
        });
        ShopServer.on("Brand/recommend_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : J.list(Db.catalog, "brands"))
                l.add(J.o("brand_id", J.i(b, "brand_id"), "brand_pic", J.img(J.s(b, "image"))));
            return J.ok(J.o("brand_list", l));
        });
        ShopServer.on("goods/goods_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            String kw = r.s("keyword").trim().toLowerCase();
            for (JsonObject g : Db.goods.values()) {
                if (r.f.containsKey("gc_id") && J.i(g, "gc_id") != r.i("gc_id")
                        && J.i(Db.classes.get(J.i(g, "gc_id")), "parent") != r.i("gc_id")) continue;
                if (r.f.containsKey("b_id") && J.i(g, "b_id") != r.i("b_id")) continue;
                if (!J.s(g, "goods_name").toLowerCase().contains(kw)) continue;
                l.add(g);
            }
            int key = r.i("key", 0);
            l = sorted(l, key == 1 ? "salenum" : key == 3 ? "price" : key == 4 ? "new" : "", r.i("order", 1) == 1);
            return J.ok(J.page(r, "goods_list", items(l, LIST), 10));
        });
        ShopServer.on("goods/goods_detail", r -> {
            JsonObject g = Db.good(r.i("goods_id"));
            JsonObject s = Db.store(J.i(g, "store_id"));
            Db.Member m = r.meOrNull();
            JsonObject store = J.pick(s, "store_id", "store_name", "store_phone", "store_mainbusiness");
            store.addProperty("store_logo", J.img(J.s(s, "logo")));
            store.addProperty("store_collect", collect(s));
            store.addProperty("goods_count", storeGoods(s).size());
            JsonObject info = J.pick(g, "goods_name", "goods_price", "goods_marketprice", "goods_storage",
                    "goods_salenum", "tea_piao", "fen_hong");
            List<String> images = J.imgs(J.strings(g, "images"));
            info.addProperty("goods_image_url", images.get(0));
            info.add("mobile_body", J.t(J.imgs(J.strings(g, "body"))));
            JsonObject hair = J.o("area_name", Db.areaInfo(J.i(s, "province_id"), J.i(s, "city_id"), 0),
                    "content", J.s(s, "hair"));
            return J.ok(J.o("goods_info", info, "store_info", store, "goods_hair_info", hair,
                    "goods_image", String.join(",", images), "is_favorate", m != null && m.favGoods.contains(J.i(g, "goods_id")),
                    "is_login", m != null));
        });
        ShopServer.on("Store/store_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            String kw = r.s("keyword").trim();
            for (JsonObject s : Db.stores.values())
                if (J.s(s, "store_name").contains(kw) || J.s(s, "store_mainbusiness").contains(kw))
                    l.add(J.o("store_id", J.i(s, "store_id"), "store_name", J.s(s, "store_name"), "store_collect", collect(s),
                            "store_avatar", J.img(J.s(s, "logo")), "store_banner", J.img(J.s(s, "banner"))));
            return J.ok(J.page(r, "storelist", l, 5));
        });
        ShopServer.on("Store/store_intro", r -> {
            JsonObject o = storeInfo(Db.store(r.i("store_id")), r.meOrNull());
            o.remove("store_id");
            o.remove("store_banner");
            return J.ok(J.o("store_info", o));
        });
        ShopServer.on("Store/store_info", r -> J.ok(storeInfo(Db.store(r.i("store_id")), r.meOrNull())));
        ShopServer.on("Store/store_goods", r -> {
            JsonObject s = Db.store(r.i("store_id"));
            int key = r.i("key", 0);
            List<JsonObject> l = sorted(storeGoods(s), key == 0 ? "new" : key == 2 ? "price" : key == 3 ? "salenum" : "",
                    r.i("order", 1) == 1);
            JsonObject page = J.page(r, "goods_list", items(l, "goods_id", "goods_image_url", "goods_name", "goods_marketprice", "goods_price"), 5);
            page.add("store_info", J.pick(storeInfo(s, r.meOrNull()), "is_login", "store_logo", "store_name", "store_collect",
                    "is_favorate", "store_phone"));
            return J.ok(page);
        });
        ShopServer.on("index/teacardrise", r -> {
            List<JsonObject> l = new ArrayList<>();
            int day = 0;
            for (String p : J.strings(Db.content, "tea_history"))
                l.add(J.o("date", J.time(J.days(-day++), "yyyy-MM-dd"), "price", p));
            return J.ok(J.page(r, "teacardrise", l, 10));
        });
    }

    /** Keys of a goods row in goods lists, and in the home / member-centre recommendations. */
    static final String[] LIST = {"goods_id", "goods_name", "goods_image_url", "goods_image", "goods_marketprice", "goods_price",
            "goods_salenum"}, HOME = {"goods_id", "goods_name", "goods_price", "goods_marketprice", "goods_url"};

    /** A goods row with the given keys (the image under goods_image_url, goods_image and goods_url). */
    static JsonObject item(JsonObject g, String... keys) {
        String image = J.img(J.strings(g, "images").get(0));
        JsonObject o = g.deepCopy();
        o.addProperty("goods_image_url", image);
        o.addProperty("goods_image", image);
        o.addProperty("goods_url", image);
        return J.pick(o, keys);
    }

    static List<JsonObject> items(List<JsonObject> goods, String... keys) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goods) l.add(item(g, keys));
        return l;
    }

    /** Goods sorted by salenum, price or new (id); "" keeps the catalog order. */
    static List<JsonObject> sorted(List<JsonObject> l, String by, boolean desc) {
        Comparator<JsonObject> c = by.equals("salenum") ? Comparator.comparingInt(g -> J.i(g, "goods_salenum"))
                : by.equals("price") ? Comparator.comparingDouble(g -> J.d(g, "goods_price"))
                : by.equals("new") ? Comparator.comparingInt(g -> J.i(g, "goods_id")) : null;
        if (c != null) l.sort(desc ? c.reversed() : c);
        return l;
    }

    static List<JsonObject> storeGoods(JsonObject s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : Db.goods.values()) if (J.i(g, "store_id") == J.i(s, "store_id")) l.add(g);
        return l;
    }

    /** Followers: the seed count plus members who favour the store now. */
    static int collect(JsonObject s) {
        int n = J.i(s, "store_collect");
        for (Db.Member m : Db.members) if (m.favStores.contains(J.i(s, "store_id"))) n++;
        return n;
    }

    static JsonObject storeInfo(JsonObject s, Db.Member m) {
        JsonObject o = J.pick(s, "store_id", "store_name", "store_phone", "store_mainbusiness", "store_address", "store_start_time");
        o.addProperty("store_logo", J.img(J.s(s, "logo")));
        o.addProperty("store_banner", J.img(J.s(s, "banner")));
        o.addProperty("store_collect", collect(s));
        o.addProperty("is_favorate", m != null && m.favStores.contains(J.i(s, "store_id")));
        o.addProperty("is_login", m != null);
        return o;
    }

    private static JsonObject cls(JsonObject c) {
        return J.o("gc_id", J.i(c, "gc_id"), "gc_name", J.s(c, "gc_name"), "imgurl", J.img(J.s(c, "image")));
    }
}
