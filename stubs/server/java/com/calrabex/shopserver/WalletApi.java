/*
 * Stand-in for the shop backend: the wallet. Balance, card money (卡金), card vouchers (卡券), tea
 * coins (茶币) and tea tickets (茶票) with their logs; transfers and exchanges between them;
 * recharge (orders stay unpaid: the pay stand-ins answer unpaid); cash-out; bank cards.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class WalletApi {

    static void register() {
        ShopServer.on("Memberfund/get_wallet_account", r -> {
            Db.Member m = r.me();
            return J.ok(J.o("account", J.m(m.account), "free_account", J.m(m.frozen)));
        });
        ShopServer.on("Memberfund/get_wallet_piao", r -> J.ok(J.o("account", J.m(r.me().piao))));
        ShopServer.on("Memberfund/get_wallet_bi", r -> J.ok(J.o("account", J.m(r.me().bi))));
        ShopServer.on("Memberfund/give_quan_info", r -> J.ok(J.o("account", J.m(r.me().kquan), "mobile", target(r))));
        ShopServer.on("Memberfund/give_recharge_info", r -> J.ok(J.o("account", J.m(r.me().kmoney), "mobile", target(r))));
        ShopServer.on("Memberfund/piao_to_bi_persent", r -> J.ok(J.o("persent", J.s(rates(), "persent"))));
        ShopServer.on("Memberfund/bi_price", r -> J.ok(J.o("bi_price", J.s(rates(), "bi_price"))));
        ShopServer.on("Memberfund/give_quan", r -> {
            Db.Member m = r.me(), to = receiver(r, m);
            double v = r.money("money");
            if (m.kquan < v) throw J.fail("卡券余额不足");
            m.kquan = J.round(m.kquan - v);
            to.kquan = J.round(to.kquan + v);
            Db.log(m, "quan", "转赠", -v, "转赠给" + to.phone);
            Db.log(to, "quan", "受赠", v, "来自" + m.phone);
            return J.ok("转赠成功", "");
        });
        ShopServer.on("Memberfund/give_recharge_money", r -> {
            Db.Member m = r.me(), to = receiver(r, m);
            double v = r.money("money");
            if (m.kmoney < v) throw J.fail("卡金余额不足");
            m.kmoney = J.round(m.kmoney - v);
            to.kmoney = J.round(to.kmoney + v);
            Db.log(m, "fund", "转账", -v, "转账给" + to.phone);
            Db.log(to, "fund", "收款", v, "来自" + m.phone);
            return J.ok("转账成功", "");
        });
        ShopServer.on("Memberfund/piao_to_bi", r -> {
            Db.Member m = r.me();
            double v = r.money("money"), bi = J.round(v / J.d(rates(), "persent"));
            if (m.piao < v) throw J.fail("茶票余额不足");
            m.piao = J.round(m.piao - v);
            m.bi = J.round(m.bi + bi);
            Db.log(m, "piao", "兑换茶币", -v, "兑换" + J.m(bi) + "茶币");
            Db.log(m, "bi", "茶票兑换", bi, "由" + J.m(v) + "茶票兑换");
            return J.ok("兑换成功", J.m(bi));
        });
        ShopServer.on("Memberfund/bi_to_account", r -> {
            Db.Member m = r.me();
            double v = r.money("money"), money = J.round(v * J.d(rates(), "bi_price"));
            if (m.bi < v) throw J.fail("茶币余额不足");
            m.bi = J.round(m.bi - v);
            m.account = J.round(m.account + money);
            Db.log(m, "bi", "兑换余额", -v, "兑换" + J.m(money) + "元");
            Db.log(m, "account", "茶币兑换", money, "由" + J.m(v) + "茶币兑换");
            return J.ok("兑换成功", J.m(money));
        });
        ShopServer.on("Memberfund/account_to_kmoney", r -> {
            Db.Member m = r.me();
            double v = r.money("money");
            if (m.account < v) throw J.fail("余额不足");
            m.account = J.round(m.account - v);
            m.kmoney = J.round(m.kmoney + v);
            Db.log(m, "account", "转入卡金", -v, "余额转入卡金");
            Db.log(m, "fund", "余额转入", v, "由余额转入");
            return J.ok("转入卡金成功", "");
        });
        ShopServer.on("Memberfund/predepositlog", r -> logs(r, "fund"));
        ShopServer.on("Memberfund/accountlog", r -> logs(r, "account"));
        ShopServer.on("Memberfund/bilog", r -> logs(r, "bi"));
        ShopServer.on("Memberfund/piaolog", r -> logs(r, "piao"));
        ShopServer.on("Memberfund/quanlog", r -> logs(r, "quan"));
        ShopServer.on("Memberfund/pdrechargelist", r -> J.ok(J.page(r, "list", r.me().recharges, 5)));
        ShopServer.on("Memberfund/cash_list", r -> J.ok(J.page(r, "list", r.me().cashes, 5)));
        ShopServer.on("Memberfund/tradeRecord", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : r.me().trades)
                if (J.i(t, "type") == r.i("type", 0)) l.add(J.pick(t, "status", "g_total_price", "g_member_name"));
            return J.ok(J.page(r, "list", l, 5));
        });
        ShopServer.on("Memberfund/get_recharge_money", r -> {
            r.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : J.list(Db.content, "recharge"))
                l.add(J.o("rm_id", J.i(t, "rm_id"), "czmoney", J.s(t, "czmoney"),
                        "info", java.util.Arrays.asList(J.o("money", J.s(t, "gift_money")), J.o("money", J.s(t, "gift_quan")))));
            return J.ok(J.o("list", l));
        });
        ShopServer.on("Memberfund/recharge_add", r -> {
            Db.Member m = r.me();
            int type = r.i("type", 0);
            if (type != 1 && type != 2) throw J.fail("请选择赠送方式");
            return J.ok("充值订单已生成", J.s(recharge(m, r.i("rm_id"), type, System.currentTimeMillis()), "pdr_sn"));
        });
        ShopServer.on("Memberfund/recharge_pay", r -> {
            for (JsonObject x : r.me().recharges)
                if (J.s(x, "pdr_sn").equals(r.s("pay_sn")) && J.s(x, "pdr_payment_state").equals("0"))
                    return OrderApi.payReply(r, J.s(x, "pdr_sn"), J.d(x, "pdr_amount"), "账户充值");
            throw J.fail("充值订单不存在或已支付");
        });
        ShopServer.on("Memberfund/cash_add", r -> {
            Db.Member m = r.me();
            String no = r.need("bank_no", "请选择提现银行卡");
            if (m.banks.stream().noneMatch(b -> J.s(b, "bank_no").equals(no))) throw J.fail("请选择提现银行卡");
            double v = r.money("money");
            if (v % 100 != 0) throw J.fail("提现金额须为100的整数倍");
            if (m.account < v) throw J.fail("可提现余额不足");
            JsonObject bank = J.o("bank_name", r.s("bank_name"), "bank_no", r.s("bank_no"), "bank_user", r.s("bank_user"));
            cash(m, bank, v, 0, System.currentTimeMillis());
            m.account = J.round(m.account - v);
            m.frozen = J.round(m.frozen + v);
            Db.log(m, "account", "提现", -v, "提现到" + r.s("bank_name")).fee = J.round(v * J.d(rates(), "cash_fee"));
            return J.ok("提现申请已提交，请等待审核", "");
        });

        ShopServer.on("Memberbank/bank_list", r -> J.ok(J.o("bank_list", r.me().banks)));
        ShopServer.on("Memberbank/is_have_bank_default", r -> {
            for (JsonObject b : r.me().banks)
                if (J.i(b, "is_default") == 1) return J.ok(J.o("is_default", true, "bank_list", J.pick(b, "bank_name", "bank_no", "bank_user")));
            return J.ok(J.o("is_default", false, "bank_list", new JsonObject()));
        });
        ShopServer.on("Memberbank/bank_add", r -> {
            Db.Member m = r.me();
            JsonObject b = J.o("bank_id", Db.next(), "is_default", 0);
            fillBank(r, m, b);
            m.banks.add(b);
            if (r.i("is_default", 0) == 1 || m.banks.size() == 1) setDefault(m, b);
            return J.ok("添加银行卡成功", new JsonObject());
        });
        ShopServer.on("Memberbank/bank_edit", r -> {
            Db.Member m = r.me();
            JsonObject b = bank(m, r.i("bank_id"));
            fillBank(r, m, b);
            if (r.i("is_default", 0) == 1) setDefault(m, b);
            return J.ok("修改银行卡成功", "");
        });
        ShopServer.on("Memberbank/bank_del", r -> {
            Db.Member m = r.me();
            JsonObject b = bank(m, r.i("bank_id"));
            m.banks.remove(b);
            if (J.i(b, "is_default") == 1 && !m.banks.isEmpty()) setDefault(m, m.banks.get(0));
            return J.ok("删除银行卡成功", "");
        });
        ShopServer.on("Memberbank/set_default", r -> {
            Db.Member m = r.me();
            setDefault(m, bank(m, r.i("id")));
            return J.ok("设置默认银行卡成功", "");
        });
    }

    /** A new unpaid recharge order of tier rmId; gift type 1 card money, 2 vouchers. */
    static JsonObject recharge(Db.Member m, int rmId, int type, long ms) {
        JsonObject tier = null;
        for (JsonObject t : J.list(Db.content, "recharge")) if (J.i(t, "rm_id") == rmId) tier = t;
        if (tier == null) throw J.fail("充值金额不存在");
        JsonObject x = J.o("pdr_sn", J.time(ms, "yyyyMMdd") + (500000 + Db.next()), "pdr_amount", J.m(J.d(tier, "czmoney")),
                "pdr_type", type == 1 ? "赠送卡金" : "赠送卡券", "pdr_giftmoney", J.s(tier, type == 1 ? "gift_money" : "gift_quan"),
                "pdr_add_time_text", J.time(ms, "yyyy-MM-dd HH:mm"), "pdr_paymenttime", "", "pdr_payment_code", "",
                "pdr_trade_sn", "");
        m.recharges.add(0, x);
        state(x, "0");
        return x;
    }

    static void paid(JsonObject x, String code, long ms) {
        state(x, "1");
        x.addProperty("pdr_paymenttime", J.time(ms, "yyyy-MM-dd HH:mm"));
        x.addProperty("pdr_payment_code", code.equals("alipay") ? "支付宝" : "微信支付");
        x.addProperty("pdr_trade_sn", "T" + J.s(x, "pdr_sn"));
    }

    private static void state(JsonObject x, String s) {
        x.addProperty("pdr_payment_state", s);
        x.addProperty("pdr_payment_state_text", s.equals("1") ? "已支付" : "未支付");
    }

    /** A cash-out record; state 0 in review, 1 paid out. */
    static JsonObject cash(Db.Member m, JsonObject bank, double v, int state, long ms) {
        double fee = J.round(v * J.d(rates(), "cash_fee"));
        JsonObject x = J.o("pdc_amount", J.m(v), "pdc_fee", J.m(fee), "pdc_realamount", J.m(v - fee),
                "pdc_bank_name", J.s(bank, "bank_name"), "pdc_bank_no", J.s(bank, "bank_no"), "pdc_payment_state", String.valueOf(state),
                "pdc_payment_state_text", state == 1 ? "已到账" : "审核中", "pdc_add_time_text", J.time(ms, "yyyy-MM-dd HH:mm"),
                "pdc_payment_time_text", state == 1 ? J.time(ms + 86400000L, "yyyy-MM-dd HH:mm") : "");
        m.cashes.add(0, x);
        return x;
    }

    private static JsonObject logs(Req r, String kind) {
        List<JsonObject> l = new ArrayList<>();
        for (Db.Log g : r.me().logs)
            if (g.kind.equals(kind)) {
                JsonObject o = J.o("lg_type", g.type, "lg_av_amount", (g.amount >= 0 ? "+" : "") + J.m(g.amount),
                        "lg_addtime", J.time(g.ms, "yyyy-MM-dd HH:mm"), "lg_status", g.amount >= 0 ? 1 : 0);
                if (kind.equals("account")) {
                    o.addProperty("lg_fee", J.m(g.fee));
                    o.addProperty("lg_realamount", J.m(Math.abs(g.amount) - g.fee));
                } else {
                    o.addProperty("lg_desc", g.desc);
                }
                l.add(o);
            }
        return J.ok(J.page(r, "list", l, 5));
    }

    private static JsonObject rates() {
        return Db.content.getAsJsonObject("rates");
    }

    /** The phone of the member named by to_id (scanned id or phone), or "" when none is given. */
    private static String target(Req r) {
        String to = r.s("to_id").trim();
        if (to.isEmpty()) return "";
        Db.Member t = Db.find(to);
        if (t == null) throw J.fail("用户不存在");
        return t.phone;
    }

    private static Db.Member receiver(Req r, Db.Member me) {
        Db.Member to = Db.find(r.need("mobile", "请输入对方手机号"));
        if (to == null) throw J.fail("对方账号不存在");
        if (to == me) throw J.fail("不能转给自己");
        return to;
    }

    private static void fillBank(Req r, Db.Member m, JsonObject b) {
        b.addProperty("bank_name", r.need("bank_name", "请输入银行名称"));
        b.addProperty("bank_user", r.need("bank_user", "请输入持卡人姓名"));
        String no = r.s("bank_no").replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw J.fail("请输入正确的银行卡号");
        for (JsonObject x : m.banks) if (x != b && J.s(x, "bank_no").equals(no)) throw J.fail("该银行卡已添加");
        b.addProperty("bank_no", no);
        b.addProperty("bank_branch", r.s("bank_branch"));
    }

    private static void setDefault(Db.Member m, JsonObject b) {
        for (JsonObject x : m.banks) x.addProperty("is_default", x == b ? 1 : 0);
    }

    private static JsonObject bank(Db.Member m, int id) {
        for (JsonObject b : m.banks) if (J.i(b, "bank_id") == id) return b;
        throw J.fail("银行卡不存在");
    }
}
