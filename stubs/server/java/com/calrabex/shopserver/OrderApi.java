/*
 * Stand-in for the shop backend: cart, checkout (buy_step1/2), orders and payment. Orders total
 * price * quantity per store; placing one takes stock down and sales up; cancelling puts stock back.
 * Alipay and WeChat get their order strings but stay unpaid; balance pay (kj_pay) pays at once.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OrderApi {

    static void register() {
        ShopServer.on("Membercart/cart_add", r -> {
            Db.Member m = r.me();
            JsonObject g = Db.good(r.i("goods_id"));
            int q = Math.max(1, r.i("quantity", 1));
            JsonObject row = null;
            for (JsonObject c : m.cart) if (J.i(c, "goods_id") == J.i(g, "goods_id")) row = c;
            int num = q + (row == null ? 0 : J.i(row, "goods_num"));
            if (num > J.i(g, "goods_storage")) throw J.fail("商品库存不足");
            if (row == null) m.cart.add(0, row = J.o("cart_id", Db.next(), "goods_id", J.i(g, "goods_id")));
            row.addProperty("goods_num", num);
            return J.ok("加入购物车成功", String.valueOf(J.i(row, "cart_id")));
        });
        ShopServer.on("Membercart/cart_del", r -> {
            Db.Member m = r.me();
            List<String> ids = java.util.Arrays.asList(r.need("cart_id", "请选择要删除的商品").split(","));
            int before = m.cart.size();
            m.cart.removeIf(c -> ids.contains(J.s(c, "cart_id")));
            if (m.cart.size() == before) throw J.fail("购物车中没有该商品");
            return J.ok("删除成功", "");
        });
        ShopServer.on("Membercart/cart_edit_quantity", r -> {
            JsonObject c = cartRow(r.me(), r.i("cart_id"));
            int q = r.i("quantity");
            if (q < 1) throw J.fail("购买数量不能小于1");
            int storage = J.i(Db.good(J.i(c, "goods_id")), "goods_storage");
            if (q > storage) throw J.fail("库存不足，最多可购买" + storage + "件");
            c.addProperty("goods_num", q);
            return J.ok("修改成功", J.o("quantity", q));
        });
        ShopServer.on("Membercart/cart_list", r -> {
            Map<Integer, List<JsonObject>> byStore = new LinkedHashMap<>();
            for (JsonObject c : r.me().cart) {
                JsonObject g = Db.good(J.i(c, "goods_id"));
                JsonObject row = J.pick(g, "goods_name", "goods_price");
                row.addProperty("cart_id", J.i(c, "cart_id"));
                row.addProperty("goods_num", J.i(c, "goods_num"));
                row.addProperty("goods_image_url", J.img(J.strings(g, "images").get(0)));
                byStore.computeIfAbsent(J.i(g, "store_id"), k -> new ArrayList<>()).add(row);
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> e : byStore.entrySet())
                l.add(J.o("store_id", e.getKey(), "store_name", J.s(Db.store(e.getKey()), "store_name"), "goods", e.getValue()));
            return J.ok(J.o("cart_val", l));
        });
        ShopServer.on("Memberbuy/buy_step1", r -> {
            Db.Member m = r.me();
            String cart = r.need("cart_id", "请选择要购买的商品");
            double total = 0;
            for (int[] l : lines(m, cart, r.i("ifcart", 0))) total += J.d(Db.good(l[0]), "goods_price") * l[1];
            address(m, r.i("address_id", 0));
            String hash = UUID.randomUUID().toString().replace("-", "");
            m.pending.put(hash, cart + "#" + r.i("ifcart", 0));
            return J.ok("商品合计￥" + J.m(total), J.o("vat_hash", hash));
        });
        ShopServer.on("Memberbuy/buy_step2", r -> {
            Db.Member m = r.me();
            String cart = r.s("cart_id");
            int ifcart = r.i("ifcart", 0);
            String pending = m.pending.get(r.s("vat_hash"));
            if (pending == null) throw J.fail("订单信息已过期，请重新下单");
            if (!pending.equals(cart + "#" + ifcart)) throw J.fail("订单信息有误，请重新下单");
            List<int[]> lines = lines(m, cart, ifcart);
            List<Db.Order> made = create(m, lines, address(m, r.i("address_id", 0)), r.s("pay_message"), System.currentTimeMillis());
            if (ifcart == 1) for (String part : cart.split(",")) m.cart.removeIf(c -> J.s(c, "cart_id").equals(part.split("\\|")[0]));
            m.pending.remove(r.s("vat_hash"));
            return J.ok("下单成功，应付￥" + J.m(total(made)), J.o("pay_sn", made.get(0).paySn, "payment_code", "online"));
        });
        ShopServer.on("memberorder/order_list", r -> {
            Db.Member m = r.me();
            String type = r.s("state_type");
            int state = type.equals("state_new") ? 10 : type.equals("state_send") ? 20 : type.equals("state_notakes") ? 30 : -1;
            Map<String, List<Db.Order>> groups = new LinkedHashMap<>();
            for (int i = Db.orders.size() - 1; i >= 0; i--) {
                Db.Order o = Db.orders.get(i);
                if (o.memberId == m.id && !o.deleted && (state < 0 || o.state == state))
                    groups.computeIfAbsent(o.paySn, k -> new ArrayList<>()).add(o);
            }
            List<JsonObject> l = new ArrayList<>();
            for (List<Db.Order> g : groups.values()) {
                List<JsonObject> stores = new ArrayList<>();
                boolean cancel = false, receive = false, drop = false;
                for (Db.Order o : g) {
                    JsonObject s = flags(o, J.o("store_id", o.storeId, "store_name", J.s(Db.store(o.storeId), "store_name")));
                    List<JsonObject> goods = new ArrayList<>();
                    for (JsonObject line : o.lines) {
                        JsonObject x = J.pick(line, "goods_name", "goods_pay_price", "goods_marketprice", "goods_num",
                                "goods_freight", "goods_image_url");
                        x.addProperty("order_id", o.id);
                        goods.add(x);
                    }
                    s.add("extend_order_goods", J.t(goods));
                    stores.add(s);
                    cancel |= o.state == 10;
                    receive |= o.state == 30;
                    drop |= o.state == 0 || o.state == 40;
                }
                l.add(J.o("pay_sn", g.get(0).paySn, "pay_amount", J.round(total(g)), "if_cancel", cancel,
                        "if_receive", receive, "if_drop", drop, "goodslist", stores));
            }
            return J.ok(J.page(r, "orderlist", l, 5));
        });
        ShopServer.on("memberorder/order_info", r -> {
            Db.Order o = order(r);
            JsonObject s = Db.store(o.storeId);
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject line : o.lines) {
                JsonObject x = J.pick(line, "goods_name", "goods_price", "goods_marketprice", "goods_num", "goods_freight",
                        "goods_pay_price");
                x.addProperty("image_url", J.s(line, "goods_image_url"));
                goods.add(x);
            }
            return J.ok(J.o("order_info", flags(o, J.o("order_sn", o.sn, "pay_sn", o.paySn,
                    "store_name", J.s(s, "store_name"), "store_phone", J.s(s, "store_phone"),
                    "reciver_name", J.s(o.addr, "name"), "reciver_addr", J.s(o.addr, "addr"), "reciver_phone", J.s(o.addr, "phone"),
                    "goods_list", goods, "real_pay_amount", J.m(o.amount), "add_time", J.time(o.addMs),
                    "order_message", o.message))));
        });
        ShopServer.on("memberorder/search_deliver", r -> {
            Db.Order o = order(r);
            List<JsonObject> l = new ArrayList<>();
            if (o.shipMs > 0) {
                long now = System.currentTimeMillis();
                if (o.state == 40 || now > o.shipMs + 2 * 86400000L)
                    l.add(J.o("time", J.time(Math.min(now, o.shipMs + 2 * 86400000L)), "status", "快件已送达，感谢使用"));
                if (now > o.shipMs + 3600000L) l.add(J.o("time", J.time(o.shipMs + 3600000L), "status", "快件运输中"));
                l.add(J.o("time", J.time(o.shipMs), "status", "商家已发货，快递单号 SF" + o.sn));
            } else {
                l.add(J.o("time", J.time(o.addMs), "status", o.state == 10 ? "订单待付款" : o.state == 0 ? "订单已取消" : "订单已付款，等待商家发货"));
            }
            return J.ok(J.o("deliver_info", l));
        });
        ShopServer.on("memberorder/order_cancel", r -> {
            Db.Order o = order(r);
            if (o.state != 10) throw J.fail("该订单不能取消");
            o.state = 0;
            for (JsonObject line : o.lines) {
                JsonObject g = Db.goods.get(J.i(line, "goods_id"));
                g.addProperty("goods_storage", J.i(g, "goods_storage") + J.i(line, "goods_num"));
                g.addProperty("goods_salenum", J.i(g, "goods_salenum") - J.i(line, "goods_num"));
            }
            return J.ok("订单已取消", "");
        });
        ShopServer.on("memberorder/order_delete", r -> {
            Db.Order o = order(r);
            if (o.state != 0 && o.state != 40) throw J.fail("该订单不能删除");
            o.deleted = true;
            return J.ok("订单已删除", "");
        });
        ShopServer.on("memberorder/order_receive", r -> {
            Db.Order o = order(r);
            if (o.state != 30) throw J.fail("该订单不能确认收货");
            o.state = 40;
            double piao = 0;
            for (JsonObject line : o.lines) piao += J.d(Db.goods.get(J.i(line, "goods_id")), "tea_piao") * J.i(line, "goods_num");
            if (piao > 0) {
                Db.Member m = r.me();
                m.piao = J.round(m.piao + piao);
                Db.log(m, "piao", "购物奖励", piao, "订单" + o.sn + "确认收货");
            }
            return J.ok("确认收货成功", "");
        });
        ShopServer.on("memberbuy/pay", r -> {
            List<Db.Order> l = unpaid(r.me(), r.s("pay_sn"));
            return payReply(r, r.s("pay_sn"), total(l), "商城订单");
        });
        ShopServer.on("memberbuy/kj_pay", r -> {
            Db.Member m = r.me();
            List<Db.Order> l = unpaid(m, r.s("pay_sn"));
            double total = J.round(total(l));
            if (m.account < total) throw J.fail("账户余额不足");
            m.account = J.round(m.account - total);
            for (Db.Order o : l) {
                o.state = 20;
                o.payCode = "kj";
            }
            Db.log(m, "account", "消费", -total, "订单支付 " + r.s("pay_sn"));
            return J.ok("支付成功", r.s("pay_sn"));
        });
    }

    /** Places the orders of lines ({goods id, count}), one per store under one pay sn; stock down, sales up. */
    static List<Db.Order> create(Db.Member m, List<int[]> lines, JsonObject address, String message, long ms) {
        String paySn = J.time(ms, "yyyyMMdd") + (100000 + Db.next());
        Map<Integer, Db.Order> byStore = new LinkedHashMap<>();
        for (int[] l : lines) {
            JsonObject g = Db.good(l[0]);
            Db.Order o = byStore.get(J.i(g, "store_id"));
            if (o == null) {
                o = new Db.Order();
                o.id = Db.next();
                o.sn = paySn + o.id;
                o.paySn = paySn;
                o.memberId = m.id;
                o.storeId = J.i(g, "store_id");
                o.state = 10;
                o.addMs = ms;
                o.message = message;
                o.addr = J.o("name", J.s(address, "address_realname"), "phone", J.s(address, "address_tel_phone"),
                        "addr", J.s(address, "area_info") + " " + J.s(address, "address_detail"));
                byStore.put(o.storeId, o);
                Db.orders.add(o);
            }
            double price = J.d(g, "goods_price");
            o.lines.add(J.o("goods_id", l[0], "goods_name", J.s(g, "goods_name"), "goods_price", J.s(g, "goods_price"),
                    "goods_marketprice", J.s(g, "goods_marketprice"), "goods_num", l[1], "goods_freight", "0.00",
                    "goods_pay_price", J.m(price * l[1]), "goods_image_url", J.img(J.strings(g, "images").get(0))));
            o.amount = J.round(o.amount + price * l[1]);
            g.addProperty("goods_storage", J.i(g, "goods_storage") - l[1]);
            g.addProperty("goods_salenum", J.i(g, "goods_salenum") + l[1]);
        }
        return new ArrayList<>(byStore.values());
    }

    /** The pay reply for a sn: Alipay order string (raw AlipayBean shape) or the WeChat pay request. */
    static JsonObject payReply(Req r, String sn, double total, String subject) throws Exception {
        String name = r.s("pay_name");
        if (name.equals("alipay_app")) {
            String biz = J.GSON.toJson(J.o("out_trade_no", sn, "total_amount", J.m(total), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY"));
            // Alipay expects the sign parameter to be an RSA2 signature (SHA256withRSA,
            // Base64-encoded) made with the merchant's private key. This stub instead appends a
            // plain hex SHA-256 digest of the text and uses a fixed app_id, so Alipay itself would
            // not accept the string.
            String text = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + URLEncoder.encode(ShopServer.origin() + "/mobile/notify", "UTF-8")
                    + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(J.time(System.currentTimeMillis()), "UTF-8") + "&version=1.0";
            return J.ok("获取支付信息成功", text + "&sign=" + URLEncoder.encode(digest("SHA-256", text), "UTF-8"));
        }
        if (name.equals("wxpay_app")) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            long ts = System.currentTimeMillis() / 1000;
            // The prepay id is made up locally from the pay sn rather than obtained from WeChat
            // Pay's unified order call. WeChat Pay's MD5 sign also appends "&key=" plus the
            // merchant API key before hashing, which this stub leaves out.
            String appid = "wx0000000000000000", prepay = "wx" + sn;
            String sign = digest("MD5", "appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                    + prepay + "&timestamp=" + ts).toUpperCase();
            return J.ok("获取支付信息成功", J.o("appid", appid, "mch_id", "1900000109", "prepay_id", prepay,
                    "nonce_str", nonce, "timestamp", ts, "sign", sign));
        }
        throw J.fail("不支持的支付方式");
    }

    private static String digest(String alg, String text) throws Exception {
        byte[] d = MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
    }

    private static JsonObject flags(Db.Order o, JsonObject into) {
        String[] desc = {"已取消", "待付款", "待发货", "待收货", "已完成"};
        into.addProperty("state_desc", desc[o.state / 10]);
        into.addProperty("if_pay", o.state == 10);
        into.addProperty("if_cancel", o.state == 10);
        into.addProperty("if_receive", o.state == 30);
        into.addProperty("if_drop", o.state == 0 || o.state == 40);
        return into;
    }

    private static double total(List<Db.Order> l) {
        double t = 0;
        for (Db.Order o : l) t += o.amount;
        return t;
    }

    private static List<Db.Order> unpaid(Db.Member m, String paySn) {
        List<Db.Order> l = new ArrayList<>();
        for (Db.Order o : Db.orders) if (o.memberId == m.id && o.paySn.equals(paySn) && o.state == 10) l.add(o);
        if (l.isEmpty()) throw J.fail("订单不存在或已支付");
        return l;
    }

    private static Db.Order order(Req r) {
        Db.Member m = r.me();
        int id = r.i("order_id");
        for (Db.Order o : Db.orders) if (o.id == id && o.memberId == m.id && !o.deleted) return o;
        throw J.fail("订单不存在");
    }

    private static JsonObject cartRow(Db.Member m, int id) {
        for (JsonObject c : m.cart) if (J.i(c, "cart_id") == id) return c;
        throw J.fail("购物车中没有该商品");
    }

    /** The {goods id, count} lines of a cart text: "cart_id|num,..." (ifcart 1) or "goods_id|num" (ifcart 0). */
    private static List<int[]> lines(Db.Member m, String text, int ifcart) {
        List<int[]> l = new ArrayList<>();
        for (String part : text.split(",")) {
            String[] p = part.split("\\|");
            int id, num;
            try {
                id = Integer.parseInt(p[0].trim());
                num = p.length > 1 ? Integer.parseInt(p[1].trim()) : 1;
            } catch (NumberFormatException e) {
                throw J.fail("商品信息有误");
            }
            int goodsId = ifcart == 1 ? J.i(cartRow(m, id), "goods_id") : id;
            JsonObject g = Db.good(goodsId);
            if (num < 1) throw J.fail("购买数量不能小于1");
            if (num > J.i(g, "goods_storage")) throw J.fail("商品【" + J.s(g, "goods_name") + "】库存不足");
            l.add(new int[]{goodsId, num});
        }
        return l;
    }

    private static JsonObject address(Db.Member m, int id) {
        for (JsonObject a : m.addresses) if (J.i(a, "address_id") == id) return a;
        throw J.fail("请选择收货地址");
    }
}
