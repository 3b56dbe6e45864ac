/*
 * Holds a list of live streams plus a total, as plain getters and setters. Each StreamsBean has
 * its url, its own status and a nested RoomDataBean with zb_id, title, zbpic, the member's
 * nickname and avatar, gznum, is_fv and a second status. The stream's status and its room's status
 * are separate fields, set separately, so they can differ.
 */
package com.calrabex.bean.live;

import java.util.List;

/**
 * Live rooms (live/index).
 */
public class LiveRoomList {
    /**
     * Set on its own; nothing here keeps it equal to streams.size(), and it is 0 until set.
     */
    private int total;
    /**
     * Null until setStreams is called, so a reader has to allow for a missing list.
     */
    private List<StreamsBean> streams;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StreamsBean> getStreams() {
        return streams;
    }

    public void setStreams(List<StreamsBean> streams) {
        this.streams = streams;
    }

    /**
     * Static nested, so a stream entry can be created without a LiveRoomList instance.
     */
    public static class StreamsBean {
        private String url;
        //1 直播中
        private int status;
        private RoomDataBean room_data;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public RoomDataBean getRoom_data() {
            return room_data;
        }

        public void setRoom_data(RoomDataBean room_data) {
            this.room_data = room_data;
        }

        /**
         * All numeric fields are plain ints and start at 0 when unset, which for is_fv is the 未关注
         * value and for status is not the live value 1.
         */
        public static class RoomDataBean {
            private int zb_id;
            private String title;
            private String zbpic;
            private String member_nickname;
            private String member_avatar;
            //热度
            private int gznum;
            //0 未关注 / 1 已关注
            private int is_fv;
            //1 直播中
            private int status;

            public int getZb_id() {
                return zb_id;
            }

            public void setZb_id(int zb_id) {
                this.zb_id = zb_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getZbpic() {
                return zbpic;
            }

            public void setZbpic(String zbpic) {
                this.zbpic = zbpic;
            }

            public String getMember_nickname() {
                return member_nickname;
            }

            public void setMember_nickname(String member_nickname) {
                this.member_nickname = member_nickname;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public void setMember_avatar(String member_avatar) {
                this.member_avatar = member_avatar;
            }

            public int getGznum() {
                return gznum;
            }

            public void setGznum(int gznum) {
                this.gznum = gznum;
            }

            public int getIs_fv() {
                return is_fv;
            }

            /**
             * Any int is stored as given; nothing checks that it is 0 or 1.
             */
            public void setIs_fv(int is_fv) {
                this.is_fv = is_fv;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
