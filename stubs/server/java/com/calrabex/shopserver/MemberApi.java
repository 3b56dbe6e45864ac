/*
 * Stand-in for the shop backend: members. SMS codes, register, login (password, SMS, WeChat),
 * password reset, profile, avatar upload, pay password, member centre, share, referrals, the app
 * version check and the agent / store applications.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

final class MemberApi {

    private static final Random RANDOM = new Random();

    static void register() {
        ShopServer.on("Connect/get_sms_captcha", r -> {
            String phone = phone(r, "phone");
            int type = r.i("type", 1);
            Db.Member m = byPhone(phone);
            if (type == 1 && m != null) throw J.fail("该手机号已注册");
            if (type != 1 && m == null) throw J.fail("该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Db.codes.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
            System.out.println("[shop] SMS to " + phone + " (type " + type + "): 验证码 " + code);
            return J.ok("验证码发送成功", J.o("sms_time", 60));
        });
        ShopServer.on("login/index", r -> {
            String name = r.need("username", "请输入用户名或手机号");
            Db.Member m = Db.find(name);
            if (m == null) throw J.fail("用户不存在");
            if (!m.password.equals(r.s("password"))) throw J.fail("密码错误");
            return J.ok("登录成功", userInfo(m));
        });
        ShopServer.on("login/register", r -> {
            String name = r.need("username", "请输入用户名"), phone = phone(r, "phone");
            if (Db.find(name) != null) throw J.fail("用户名已存在");
            if (byPhone(phone) != null) throw J.fail("该手机号已注册");
            String pwd = password(r, "password");
            String inviter = inviter(r);
            checkCode(phone, 1, r.s("captcha"));
            Db.Member m = create(name, phone, pwd, inviter);
            return J.ok("注册成功", userInfo(m));
        });
        ShopServer.on("login/smsLogin", r -> {
            String phone = phone(r, "phone");
            Db.Member m = byPhone(phone);
            if (m == null) throw J.fail("该手机号未注册");
            if (!m.username.equals(r.s("username"))) throw J.fail("用户名与手机号不匹配");
            checkCode(phone, 2, r.s("captcha"));
            return J.ok("登录成功", userInfo(m));
        });
        ShopServer.on("login/resetPasswordBySms", r -> {
            String phone = phone(r, "phone");
            Db.Member m = byPhone(phone);
            if (m == null) throw J.fail("该手机号未注册");
            if (!m.username.equals(r.s("username"))) throw J.fail("用户名与手机号不匹配");
            String pwd = password(r, "password");
            checkCode(phone, 3, r.s("captcha"));
            m.password = pwd;
            return J.ok("重置密码成功", "");
        });
        ShopServer.on("member/member_info", r -> {
            Db.Member m = r.me();
            return J.ok(J.o("member_nickname", m.name(), "member_sex", m.sex, "member_birthday", m.birthday, "member_avatar", m.avatar));
        });
        ShopServer.on("member/editmember_info", r -> {
            Db.Member m = r.me();
            String v = r.s("value").trim();
            switch (r.s("type")) {
                case "1":
                    if (v.isEmpty()) throw J.fail("请上传头像");
                    m.avatar = v;
                    break;
                case "2":
                    if (v.isEmpty()) throw J.fail("昵称不能为空");
                    if (v.length() > 20) throw J.fail("昵称不能超过20个字");
                    m.nickname = v;
                    break;
                case "3":
                    if (!Arrays.asList("男", "女", "保密").contains(v)) throw J.fail("性别选择不正确");
                    m.sex = v;
                    break;
                case "4":
                    try {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        f.setLenient(false);
                        if (f.parse(v).getTime() > System.currentTimeMillis()) throw J.fail("生日不能晚于今天");
                    } catch (ParseException e) {
                        throw J.fail("生日格式不正确");
                    }
                    m.birthday = v;
                    break;
                default:
                    throw J.fail("修改类型不正确");
            }
            return J.ok("修改成功", "");
        });
        ShopServer.on("member/upload_pic", r -> {
            r.me();
            byte[] data = r.files.get("value");
            if (data == null || data.length == 0) throw J.fail("请选择要上传的图片");
            String ext = r.s("value").toLowerCase().endsWith(".png") ? "png" : "jpg";
            String name = "up" + Db.next() + "." + ext;
            Db.uploads.put(name, data);
            return J.ok("上传成功", ShopServer.origin() + "/img/up/" + name);
        });
        ShopServer.on("member/reset_login_pwd", r -> {
            Db.Member m = r.me();
            if (!m.password.equals(r.s("oldpwd"))) throw J.fail("原密码错误");
            String pwd = password(r, "pwd");
            if (!pwd.equals(r.s("pwd2"))) throw J.fail("两次输入的新密码不一致");
            m.password = pwd;
            return J.ok("修改登录密码成功", "");
        });
        ShopServer.on("member/member_out", r -> {
            r.me();
            Db.tokens.remove(r.token());
            return J.ok("退出登录成功", "");
        });
        ShopServer.on("member/share_url", r -> {
            Db.Member m = r.meOrNull();
            JsonObject s = Db.content.getAsJsonObject("share");
            String url = ShopServer.origin() + "/mobile/share/" + (m == null ? "0" : m.id);
            return J.ok(J.o("url", url, "title", J.s(s, "title"), "description", J.s(s, "description"),
                    "thumbData", J.img(J.s(s, "image"))));
        });
        ShopServer.on("Mine/index", r -> {
            Db.Member m = r.meOrNull();
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : GoodsApi.sorted(new ArrayList<>(Db.goods.values()), "salenum", true).subList(0, 6))
                goods.add(GoodsApi.item(g, GoodsApi.HOME));
            JsonObject info = J.o("is_login", m != null, "goods", goods,
                    "order_nopay_count", count(m, 10), "order_noreceipt_count", count(m, 20), "order_notakes_count", count(m, 30),
                    "kard_quan", J.m(m == null ? 0 : m.kquan), "kard_money", J.m(m == null ? 0 : m.kmoney),
                    "wallet_account", J.m(m == null ? 0 : m.account), "wallet_bi", J.m(m == null ? 0 : m.bi),
                    "wallet_piao", J.m(m == null ? 0 : m.piao), "point", m == null ? 0 : m.point,
                    "rank", m == null ? "" : m.rank, "is_servers_center", m == null ? 0 : m.center,
                    "avatar", m == null ? "" : m.avatar);
            return J.ok(J.o("member_info", info));
        });
        ShopServer.on("Memberfund/modify_paypwd", r -> {
            Db.Member m = r.me();
            String pwd = r.s("pay_pwd");
            if (!pwd.matches("\\d{6}")) throw J.fail("支付密码须为6位数字");
            m.payPwd = pwd;
            return J.ok("支付密码设置成功", "");
        });
        ShopServer.on("Memberfund/get_paypwd_info", r -> J.ok(J.o("state", r.me().payPwd != null)));
        ShopServer.on("Memberfund/check_paypwd", r -> {
            Db.Member m = r.me();
            if (m.payPwd == null) throw J.fail("请先设置支付密码");
            boolean ok = m.payPwd.equals(r.s("pay_pwd"));
            return J.ok(ok ? "密码正确" : "支付密码错误", J.o("state", ok));
        });
        ShopServer.on("Wxlogin/index", r -> {
            String openid = openid(r.s("code"));
            Db.Member m = byOpenid(openid);
            String tail = openid.substring(3);
            if (m == null)
                return J.ok("请绑定手机号", J.o("userid", 0, "username", "", "key", "", "phone", "", "openid", openid,
                        "unionid", "un_" + tail, "nickname", "微信用户" + tail, "headimgurl", J.img("wx" + tail)));
            return J.ok("登录成功", J.o("userid", m.id, "username", m.username, "key", token(m), "phone", m.phone,
                    "openid", openid, "unionid", "un_" + tail, "nickname", m.name(), "headimgurl", m.avatar));
        });
        ShopServer.on("Wxlogin/index2", r -> {
            String openid = r.need("openid", "微信授权信息缺失，请重新授权");
            if (byOpenid(openid) != null) throw J.fail("该微信已绑定其他账号");
            String phone = phone(r, "mobile");
            Db.Member m = byPhone(phone);
            if (m != null && m.openid != null) throw J.fail("该手机号已绑定其他微信");
            checkCode(phone, 1, r.s("captcha"));
            if (m == null) {
                String name = r.s("username").trim().isEmpty() ? "wx" + phone.substring(7) : r.s("username").trim();
                if (Db.find(name) != null) throw J.fail("用户名已存在");
                m = create(name, phone, password(r, "pwd"), inviter(r));
                m.nickname = r.s("nickname");
                m.avatar = r.s("headimgurl");
            }
            m.openid = openid;
            return J.ok("绑定成功", J.o("username", m.username, "userid", m.id, "key", token(m)));
        });
        ShopServer.on("Wxlogin/memeber_wx", r -> {
            Db.Member m = r.me();
            // The app sends the unionid Wxlogin/index gave it ("un_" + the user's part) under "code".
            String code = r.s("code");
            String openid = code.startsWith("un_") ? "wx_" + code.substring(3) : openid(code);
            Db.Member other = byOpenid(openid);
            if (other != null && other != m) throw J.fail("该微信已绑定其他账号");
            m.openid = openid;
            return J.ok("绑定微信成功", "");
        });
        ShopServer.on("recommendedby/getlist", r -> {
            Db.Member me = r.me();
            List<JsonObject> rows = new ArrayList<>();
            for (Db.Member m : invited(me))
                rows.add(J.o("member_name", m.name(), "rank_name", m.rank, "member_addtime", J.time(m.addMs, "yyyy-MM-dd"),
                        "recommend_num", invited(m).size()));
            JsonObject page = J.page(r, "list", rows, 20);
            page.addProperty("count", rows.size());
            page.addProperty("limit", r.i("limit", 20));
            return J.ok(page);
        });
        ShopServer.on("index/apk_version", r -> {
            JsonObject apk = Db.content.getAsJsonObject("apk");
            boolean up = r.i("client_version", 0) < Db.apkVersion;
            return J.ok(up ? J.s(apk, "version_name") + "：" + J.s(apk, "desc") : "已是最新版本",
                    J.o("version_is_up", up, "version_url", Files.apkUrl()));
        });
        ShopServer.on("Agentjoinin/index", r -> {
            Db.Member m = r.me();
            r.need("name", "请填写联系人姓名");
            phone(r, "phone");
            int rank = r.i("rank", 0);
            if (rank < 3 || rank > 5) throw J.fail("请选择代理级别");
            if (!Db.regions.containsKey(r.i("provinceid", 0)) || rank <= 4 && !Db.regions.containsKey(r.i("cityid", 0))
                    || rank == 3 && !Db.regions.containsKey(r.i("areaid", 0))) throw J.fail("请选择代理区域");
            for (JsonObject a : Db.applications)
                if (J.i(a, "member_id") == m.id && "agent".equals(J.s(a, "kind"))) throw J.fail("您已提交过代理申请，请耐心等待审核");
            JsonObject a = J.o("kind", "agent", "member_id", m.id);
            for (String k : r.f.keySet()) a.addProperty(k, r.s(k));
            Db.applications.add(a);
            return J.ok("申请已提交，请等待审核", "");
        });
        ShopServer.on("Storejoinin/index", r -> {
            Db.Member m = r.me();
            r.need("contacts_name", "请填写联系人姓名");
            phone(r, "contacts_phone");
            r.need("company_name", "请填写公司名称");
            if (r.i("store_type", -1) < 0 || r.i("store_type", -1) > 2) throw J.fail("请选择入驻类型");
            JsonObject a = J.o("kind", "store", "member_id", m.id);
            for (String k : r.f.keySet()) a.addProperty(k, r.s(k));
            Db.applications.add(a);
            return J.ok("入驻申请已提交", "入驻申请已提交，请等待审核");
        });
    }

    static JsonObject userInfo(Db.Member m) {
        return J.o("username", m.username, "userid", m.id, "key", token(m), "phone", m.phone);
    }

    /** A new login key for m. */
    static String token(Db.Member m) {
        String t = UUID.randomUUID().toString().replace("-", "");
        Db.tokens.put(t, m);
        return t;
    }

    private static Db.Member create(String name, String phone, String pwd, String inviter) {
        Db.Member m = new Db.Member();
        m.id = 10001 + Db.members.size();
        m.username = name;
        m.phone = phone;
        m.password = pwd;
        m.nickname = name;
        m.inviter = inviter;
        m.advQuota = Db.content.getAsJsonObject("adv").get("member_quota").getAsInt();
        Db.members.add(m);
        return m;
    }

    private static String phone(Req r, String k) {
        String p = r.s(k).trim();
        if (p.isEmpty()) throw J.fail("请输入手机号");
        if (!p.matches("1[3-9]\\d{9}")) throw J.fail("手机号格式不正确");
        return p;
    }

    private static String password(Req r, String k) {
        String p = r.s(k);
        if (p.length() < 6) throw J.fail("密码长度不能少于6位");
        return p;
    }

    private static String inviter(Req r) {
        String v = r.s("inviter_id").trim();
        if (v.isEmpty()) return "";
        Db.Member m = Db.find(v);
        if (m == null) throw J.fail("推荐人不存在");
        return m.phone;
    }

    /** Checks and uses up the code sent to phone for type; codes live 10 minutes. */
    static void checkCode(String phone, int type, String code) {
        String[] c = Db.codes.get(phone + "|" + type);
        if (c == null) throw J.fail("请先获取验证码");
        if (c[1].equals("0")) throw J.fail("验证码已使用，请重新获取");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 10 * 60000L) throw J.fail("验证码已过期，请重新获取");
        int sent;
        try {
            sent = Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            throw J.fail("验证码错误");
        }
        if (Integer.parseInt(c[0]) != sent) throw J.fail("验证码错误");
        c[1] = "0";
    }

    /** The WeChat user a code stands for: any code starting "wxcode" (the rest names the user). */
    private static String openid(String code) {
        // WeChat's OAuth service turns an authorization code into an openid through a server call
        // to WeChat, but this stub makes no call: it accepts any code that begins with "wxcode"
        // and builds the openid from the rest of the code's text.
        if (!code.startsWith("wxcode")) throw J.fail("微信授权失败，请重试");
        return "wx_" + (code.length() > 6 ? code.substring(6) : "user");
    }

    private static Db.Member byPhone(String phone) {
        for (Db.Member m : Db.members) if (m.phone.equals(phone)) return m;
        return null;
    }

    private static Db.Member byOpenid(String openid) {
        for (Db.Member m : Db.members) if (openid.equals(m.openid)) return m;
        return null;
    }

    private static List<Db.Member> invited(Db.Member by) {
        List<Db.Member> l = new ArrayList<>();
        for (Db.Member m : Db.members) if (by.phone.equals(m.inviter)) l.add(m);
        return l;
    }

    private static int count(Db.Member m, int state) {
        int n = 0;
        if (m != null) for (Db.Order o : Db.orders) if (o.memberId == m.id && o.state == state && !o.deleted) n++;
        return n;
    }
}
