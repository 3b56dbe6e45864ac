/*
 * Stand-in for the shop backend: live rooms, anchors (follow / unfollow), live notices and
 * playbacks; every member has an anchor page, and one who opens a room or posts a notice is
 * listed. Push and play addresses name RTMP streams on an ingest port of 127.0.0.1, which takes
 * pushers' links and holds them until the pusher drops them.
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

final class LiveApi {

    private static ServerSocket ingest;

    static void register() {
        ShopServer.on("live/index", r -> {
            Db.Member m = r.meOrNull();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject room : rooms()) if (J.i(room, "status") == 1) l.add(stream(room, m));
            for (JsonObject room : rooms()) if (J.i(room, "status") != 1) l.add(stream(room, m));
            return J.ok(J.o("total", l.size(), "streams", l));
        });
        ShopServer.on("live/indexone", r -> {
            JsonObject a = anchor(r.i("zb_id"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject room : rooms())
                if (J.i(room, "zb_id") == J.i(a, "zb_id") && J.i(room, "status") == 1)
                    l.add(J.o("url", url(room), "room_data", J.pick(stream(room, null).getAsJsonObject("room_data"),
                            "member_nickname", "member_avatar", "title", "zb_id", "zbpic")));
            return J.ok(J.o("streams", l));
        });
        ShopServer.on("live/show", r -> J.ok(stream(room(r.i("room_id")), r.meOrNull())));
        ShopServer.on("live/close_live", r -> {
            Db.Member m = r.me();
            JsonObject room = room(r.i("room_id"));
            if (J.i(room, "zb_id") != m.id) throw J.fail("无权关闭该直播间");
            if (J.i(room, "status") != 1) throw J.fail("直播已结束");
            room.addProperty("status", 0);
            Db.playbacks.add(0, J.o("zb_id", m.id, "title", J.s(room, "title"), "pic", J.s(room, "pic"),
                    "gznum", J.i(room, "gznum"), "room_id", J.i(room, "room_id")));
            return J.ok("关闭成功", "");
        });
        ShopServer.on("live/create_live_room", r -> {
            Db.Member m = r.me();
            String title = r.need("title", "请输入直播标题"), pic = r.need("pic", "请上传直播封面");
            anchorOf(m);
            JsonObject room = null;
            for (JsonObject x : rooms()) if (J.i(x, "zb_id") == m.id) room = x;
            if (room == null) {
                room = J.o("room_id", Db.next(), "zb_id", m.id, "gznum", 0);
                Db.live.getAsJsonArray("rooms").add(room);
            }
            room.addProperty("title", title);
            room.addProperty("pic", pic);
            room.addProperty("status", 1);
            return J.ok("创建直播间成功", J.o("room_id", J.s(room, "room_id"), "push_url", url(room)));
        });
        ShopServer.on("live/create_live_notice", r -> {
            Db.Member m = r.me();
            String title = r.need("title", "请输入预告标题"), pic = r.need("pic", "请上传预告封面");
            String start = r.need("start_time", "请选择开播时间"), content = r.need("content", "请输入预告内容");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                f.setLenient(false);
                if (f.parse(start).getTime() < System.currentTimeMillis()) throw J.fail("开播时间须晚于当前时间");
            } catch (ParseException e) {
                throw J.fail("开播时间格式不正确");
            }
            anchorOf(m);
            Db.liveNotices.add(0, J.o("zb_id", m.id, "title", title, "pic", pic, "start_time", start, "content", content));
            return J.ok("直播预告发布成功", "");
        });
        ShopServer.on("live/livenotile_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : Db.liveNotices) {
                if (r.f.containsKey("zb_id") && J.i(n, "zb_id") != r.i("zb_id")) continue;
                JsonObject a = anchor(J.i(n, "zb_id"));
                l.add(J.o("title", J.s(n, "title"), "content", J.s(n, "content"),
                        "zbpic", J.img(J.s(n, "pic")), "start_time", J.s(n, "start_time"),
                        "member_nickname", J.s(a, "nickname"), "member_avatar", J.img(J.s(a, "avatar"))));
            }
            return J.ok(J.page(r, "notice_list", l, 5));
        });
        ShopServer.on("live/zbshow", r -> {
            JsonObject a = anchor(r.i("zb_id"));
            Db.Member m = r.meOrNull();
            return J.ok(J.o("member_nickname", J.s(a, "nickname"), "member_avatar", J.img(J.s(a, "avatar")),
                    "live_fav_num", fans(a), "is_fv", m != null && m.favAnchors.contains(J.i(a, "zb_id")) ? 1 : 0));
        });
        ShopServer.on("live/zb_favorites_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int id : AddressApi.newest(r.me().favAnchors)) {
                JsonObject a = anchor(id);
                l.add(J.o("zb_id", id, "nickname", J.s(a, "nickname"), "avatar", J.img(J.s(a, "avatar")), "live_fav_num", fans(a)));
            }
            return J.ok(J.page(r, "favorites_list", l, 5));
        });
        ShopServer.on("live/zb_favorites_add", r -> {
            Db.Member m = r.me();
            JsonObject a = anchor(r.i("zb_id"));
            if (J.i(a, "zb_id") == m.id) throw J.fail("不能关注自己");
            if (!m.favAnchors.add(J.i(a, "zb_id"))) throw J.fail("您已关注该主播");
            return J.ok("关注成功", "");
        });
        ShopServer.on("live/zb_favorites_del", r -> {
            if (!r.me().favAnchors.remove(r.i("zb_id"))) throw J.fail("您未关注该主播");
            return J.ok("已取消关注", "");
        });
        ShopServer.on("live/liveback_list", r -> {
            JsonObject a = anchor(r.i("zb_id"));
            Db.Member m = r.meOrNull();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Db.playbacks)
                if (J.i(p, "zb_id") == J.i(a, "zb_id"))
                    l.add(J.o("zb_id", J.i(a, "zb_id"), "title", J.s(p, "title"), "zbpic", J.img(J.s(p, "pic")),
                            "gznum", J.i(p, "gznum"), "member_nickname", J.s(a, "nickname"), "member_avatar", J.img(J.s(a, "avatar")),
                            "is_fv", m != null && m.favAnchors.contains(J.i(a, "zb_id")) ? 1 : 0,
                            "liveback_url", ShopServer.origin() + "/obs/vod-bucket/playback/" + J.i(p, "room_id") + ".mp4"));
            return J.ok(J.page(r, "room_list", l, 5));
        });
    }

    private static List<JsonObject> rooms() {
        return J.list(Db.live, "rooms");
    }

    private static String url(JsonObject room) {
        return "rtmp://127.0.0.1:" + ingestPort() + "/live/room" + J.i(room, "room_id");
    }

    private static synchronized int ingestPort() {
        if (ingest == null) {
            try {
                ingest = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            daemon(() -> {
                try {
                    while (true) {
                        Socket s = ingest.accept();
                        // read to the end of the link, then close our side
                        daemon(() -> {
                            // Nothing is ever written back on a link, so unlike an RTMP server,
                            // which answers a client's opening handshake, this socket never
                            // replies, and a pusher or player that waits for that handshake gets
                            // no answer.
                            try (Socket in = s) {
                                while (in.getInputStream().read() >= 0) ;
                            } catch (IOException ignored) {
                            }
                        });
                    }
                } catch (IOException ignored) {
                }
            });
        }
        return ingest.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "shop-rtmp");
        t.setDaemon(true);
        t.start();
    }

    private static JsonObject stream(JsonObject room, Db.Member m) {
        JsonObject a = anchor(J.i(room, "zb_id"));
        JsonObject data = J.o("zb_id", J.i(a, "zb_id"), "title", J.s(room, "title"),
                "zbpic", J.img(J.s(room, "pic")), "status", J.i(room, "status"), "gznum", J.i(room, "gznum"),
                "member_nickname", J.s(a, "nickname"), "member_avatar", J.img(J.s(a, "avatar")),
                "is_fv", m != null && m.favAnchors.contains(J.i(a, "zb_id")) ? 1 : 0);
        return J.o("status", J.i(room, "status"), "url", url(room), "room_data", data);
    }

    private static JsonObject room(int id) {
        for (JsonObject x : rooms()) if (J.i(x, "room_id") == id) return x;
        throw J.fail("直播间不存在");
    }

    static JsonObject anchor(int id) {
        JsonObject a = Db.anchors.get(id);
        Db.Member m = Db.member(id);
        // every member has an anchor page, empty until the first room
        if (a == null && m != null) a = J.o("zb_id", id, "nickname", m.name(), "avatar", m.avatar, "fans", 0);
        if (a == null) throw J.fail("主播不存在");
        return a;
    }

    private static void anchorOf(Db.Member m) {
        if (!Db.anchors.containsKey(m.id))
            Db.anchors.put(m.id, J.o("zb_id", m.id, "nickname", m.name(), "avatar", m.avatar, "fans", 0));
    }

    private static int fans(JsonObject a) {
        int n = J.i(a, "fans");
        for (Db.Member m : Db.members) if (m.favAnchors.contains(J.i(a, "zb_id"))) n++;
        return n;
    }
}
