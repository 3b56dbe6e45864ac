/*
 * Stand-in for the shop backend: the state it keeps in memory (catalog, members with their carts,
 * addresses, wallets, logs and favourites, orders), seeded from the data files on every start.
 * Rows the app reads as they are keep the bean keys (addresses, banks, recharges, spell orders ...).
 */
package com.calrabex.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Db {

    static final class Member {
        int id, center, point, advQuota;
        String username, phone, password, payPwd, nickname, sex = "保密", birthday = "", avatar = "", inviter = "",
                openid, rank = "普通会员";
        long addMs = System.currentTimeMillis();
        /** wallet: balance, frozen (cash in review), card money, card vouchers, tea coins, tea tickets */
        double account, frozen, kmoney, kquan, bi, piao;
        final Set<Integer> favGoods = new LinkedHashSet<>(), favStores = new LinkedHashSet<>(), favAnchors = new LinkedHashSet<>();
        final List<JsonObject> cart = new ArrayList<>(), addresses = new ArrayList<>(), banks = new ArrayList<>(),
                recharges = new ArrayList<>(), cashes = new ArrayList<>(), trades = new ArrayList<>(),
                pointOrders = new ArrayList<>(), advRecords = new ArrayList<>();
        final List<Log> logs = new ArrayList<>();
        /** days (since the epoch, local) signed in */
        final Set<Long> signDays = new TreeSet<>();
        /** buy_step1 answers waiting for buy_step2: vat_hash -> cart text */
        final Map<String, String> pending = new HashMap<>();

        String name() {
            return nickname == null || nickname.isEmpty() ? username : nickname;
        }
    }

    /** One movement of a wallet: kind fund (card money), account, bi, piao, quan, point. */
    static final class Log {
        String kind, type, desc;
        double amount, fee;
        long ms;
    }

    static final class Order {
        int id, memberId, storeId;
        /** 0 cancelled, 10 unpaid, 20 paid (to ship), 30 shipped (to receive), 40 done */
        int state;
        boolean deleted;
        String sn, paySn, message = "", payCode = "online";
        long addMs, shipMs;
        JsonObject addr;
        final List<JsonObject> lines = new ArrayList<>();
        double amount;
    }

    static JsonObject catalog, content, live;
    static final Map<Integer, JsonObject> goods = new LinkedHashMap<>(), stores = new LinkedHashMap<>(),
            classes = new LinkedHashMap<>(), pgoods = new LinkedHashMap<>(), sgoods = new LinkedHashMap<>(),
            articles = new LinkedHashMap<>(), anchors = new LinkedHashMap<>();
    static final Map<Integer, String> regions = new HashMap<>();
    static final List<Member> members = new ArrayList<>();
    static final Map<String, Member> tokens = new HashMap<>();
    /** phone|type -> {code, sent ms} */
    static final Map<String, String[]> codes = new HashMap<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<JsonObject> spellOrders = new ArrayList<>(), liveNotices = new ArrayList<>(),
            playbacks = new ArrayList<>(), applications = new ArrayList<>();
    /** uploaded files by name (served under /img/up/) */
    static final Map<String, byte[]> uploads = new HashMap<>();
    /** version code index/apk_version offers: the system property shop.apk.version, else the seed's (the app's own) */
    static int apkVersion;
    private static int seq;

    static int next() {
        return ++seq;
    }

    static synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{goods, stores, classes, pgoods, sgoods, articles, anchors, regions, tokens, codes, uploads})
            m.clear();
        for (List<?> l : new List<?>[]{members, orders, spellOrders, liveNotices, playbacks, applications}) l.clear();
        seq = 1000;
        catalog = J.load("catalog.json");
        content = J.load("content.json");
        live = J.load("live.json");
        for (JsonObject p : J.list(catalog, "regions")) {
            regions.put(J.i(p, "value"), J.s(p, "label"));
            for (JsonObject c : J.list(p, "children")) {
                regions.put(J.i(c, "value"), J.s(c, "label"));
                for (JsonObject a : J.list(c, "children")) regions.put(J.i(a, "value"), J.s(a, "label"));
            }
        }
        for (JsonObject c : J.list(catalog, "classes")) {
            classes.put(J.i(c, "gc_id"), c);
            for (JsonObject k : J.list(c, "children")) {
                k.addProperty("parent", J.i(c, "gc_id"));
                classes.put(J.i(k, "gc_id"), k);
            }
        }
        index(catalog, "stores", "store_id", stores);
        index(catalog, "goods", "goods_id", goods);
        index(content, "points_goods", "pgoods_id", pgoods);
        index(content, "spell_goods", "sgoods_id", sgoods);
        index(content, "articles", "article_id", articles);
        index(live, "anchors", "zb_id", anchors);
        playbacks.addAll(J.list(live, "playbacks"));
        for (JsonObject n : J.list(live, "notices")) {
            n.addProperty("start_time", J.time(J.days(J.d(n, "in_days")), "yyyy-MM-dd HH:mm"));
            liveNotices.add(n);
        }
        apkVersion = Integer.getInteger("shop.apk.version", J.i(content.getAsJsonObject("apk"), "version_code"));
        for (JsonObject s : J.list(J.load("members.json"), "members")) seed(s);
        spellOrders.sort((a, b) -> J.i(b, "spell_addtime") - J.i(a, "spell_addtime"));
    }

    private static void index(JsonObject src, String key, String id, Map<Integer, JsonObject> into) {
        for (JsonObject o : J.list(src, key)) into.put(J.i(o, id), o);
    }

    private static void seed(JsonObject s) {
        Member m = new Member();
        m.id = J.i(s, "id");
        m.username = J.s(s, "username");
        m.phone = J.s(s, "phone");
        m.password = J.s(s, "password");
        m.payPwd = s.has("pay_pwd") ? J.s(s, "pay_pwd") : null;
        m.nickname = J.s(s, "nickname");
        if (s.has("sex")) m.sex = J.s(s, "sex");
        m.birthday = J.s(s, "birthday");
        m.avatar = J.img(J.s(s, "avatar"));
        m.inviter = J.s(s, "inviter");
        m.openid = s.has("openid") ? J.s(s, "openid") : null;
        if (s.has("rank")) m.rank = J.s(s, "rank");
        m.center = J.i(s, "center");
        m.point = J.i(s, "point");
        m.advQuota = J.i(s, "adv_quota");
        m.account = J.d(s, "account");
        m.kmoney = J.d(s, "kmoney");
        m.kquan = J.d(s, "kquan");
        m.bi = J.d(s, "bi");
        m.piao = J.d(s, "piao");
        m.addMs = J.days(-J.d(s, "days_ago"));
        members.add(m);
        for (int[] a : ints(s, "fav_goods")) m.favGoods.add(a[0]);
        for (int[] a : ints(s, "fav_stores")) m.favStores.add(a[0]);
        for (int[] a : ints(s, "fav_anchors")) m.favAnchors.add(a[0]);
        for (int[] a : ints(s, "sign_days")) m.signDays.add(today() - a[0]);
        for (JsonElement e : arr(s, "addresses")) {
            JsonArray a = e.getAsJsonArray();
            m.addresses.add(address(next(), a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsInt(),
                    a.get(3).getAsInt(), a.get(4).getAsInt(), "", a.get(5).getAsString(), a.get(6).getAsInt()));
        }
        for (JsonElement e : arr(s, "banks")) {
            JsonArray a = e.getAsJsonArray();
            m.banks.add(J.o("bank_id", next(), "bank_name", a.get(0).getAsString(), "bank_no", a.get(1).getAsString(),
                    "bank_user", a.get(2).getAsString(), "bank_branch", a.get(3).getAsString(), "is_default", a.get(4).getAsInt()));
        }
        for (JsonElement e : arr(s, "logs")) {
            JsonArray a = e.getAsJsonArray();
            Log l = log(m, a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsDouble(), a.get(3).getAsString());
            l.ms = J.days(-a.get(4).getAsDouble());
        }
        m.logs.sort((a, b) -> Long.compare(b.ms, a.ms));
        for (JsonElement e : arr(s, "recharges")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject r = WalletApi.recharge(m, a.get(0).getAsInt(), a.get(1).getAsInt(), J.days(-a.get(3).getAsDouble()));
            if (a.get(2).getAsInt() == 1) WalletApi.paid(r, "alipay", J.days(-a.get(3).getAsDouble()));
        }
        for (JsonElement e : arr(s, "cashes")) {
            JsonArray a = e.getAsJsonArray();
            WalletApi.cash(m, m.banks.get(0), a.get(0).getAsDouble(), a.get(1).getAsInt(), J.days(-a.get(2).getAsDouble()));
        }
        for (JsonElement e : arr(s, "trades")) {
            JsonArray a = e.getAsJsonArray();
            m.trades.add(J.o("type", a.get(0).getAsInt(), "status", a.get(1).getAsString(),
                    "g_total_price", a.get(2).getAsString(), "g_member_name", a.get(3).getAsString()));
        }
        for (JsonElement e : arr(s, "orders")) {
            JsonArray a = e.getAsJsonArray();
            List<int[]> lines = new ArrayList<>();
            for (JsonElement l : a.get(1).getAsJsonArray())
                lines.add(new int[]{l.getAsJsonArray().get(0).getAsInt(), l.getAsJsonArray().get(1).getAsInt()});
            long ms = J.days(-a.get(2).getAsDouble());
            for (Order o : OrderApi.create(m, lines, m.addresses.get(0), "", ms)) {
                o.state = a.get(0).getAsInt();
                if (o.state >= 30) o.shipMs = ms + 86400000L;
            }
        }
        for (JsonElement e : arr(s, "point_orders")) {
            JsonArray a = e.getAsJsonArray();
            PointsApi.order(m, pgoods.get(a.get(0).getAsInt()), a.get(1).getAsInt(), m.addresses.get(0),
                    a.get(2).getAsInt(), J.days(-a.get(3).getAsDouble()));
        }
        for (JsonElement e : arr(s, "spell_orders")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject o = ArticleApi.spellOrder(m, sgoods.get(a.get(0).getAsInt()), a.get(1).getAsInt(),
                    J.days(-a.get(4).getAsDouble()));
            o.addProperty("spell_ispay", a.get(2).getAsInt());
            o.addProperty("spell_isprize", a.get(3).getAsInt());
        }
        for (JsonElement e : arr(s, "adv_records")) {
            JsonArray a = e.getAsJsonArray();
            m.advRecords.add(0, J.o("addtime", (int) (J.days(-a.get(1).getAsDouble()) / 1000), "status", a.get(0).getAsString()));
        }
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static List<int[]> ints(JsonObject o, String k) {
        List<int[]> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(new int[]{e.getAsInt()});
        return l;
    }

    static long today() {
        return Math.floorDiv(System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()), 86400000L);
    }

    /** A wallet movement, newest first. */
    static Log log(Member m, String kind, String type, double amount, String desc) {
        Log l = new Log();
        l.kind = kind;
        l.type = type;
        l.amount = J.round(amount);
        l.desc = desc;
        l.ms = System.currentTimeMillis();
        m.logs.add(0, l);
        return l;
    }

    static JsonObject address(int id, String name, String phone, int p, int c, int a, String areaInfo, String detail, int def) {
        if (areaInfo.isEmpty()) areaInfo = areaInfo(p, c, a);
        return J.o("address_id", id, "address_realname", name, "address_mob_phone", phone, "address_tel_phone", phone,
                "province_id", p, "city_id", c, "area_id", a, "area_info", areaInfo, "address_detail", detail,
                "address_is_default", def);
    }

    static String areaInfo(int p, int c, int a) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{p, c, a}) if (regions.containsKey(id)) b.append(b.length() > 0 ? "-" : "").append(regions.get(id));
        return b.toString();
    }

    static Member member(int id) {
        for (Member m : members) if (m.id == id) return m;
        return null;
    }

    /** A member by phone, user name or id. */
    static Member find(String who) {
        for (Member m : members)
            if (who.equals(m.phone) || who.equals(m.username) || who.equals(String.valueOf(m.id))) return m;
        return null;
    }

    static JsonObject good(int id) {
        JsonObject g = goods.get(id);
        if (g == null) throw J.fail("商品不存在或已下架");
        return g;
    }

    static JsonObject store(int id) {
        JsonObject s = stores.get(id);
        if (s == null) throw J.fail("店铺不存在");
        return s;
    }
}
