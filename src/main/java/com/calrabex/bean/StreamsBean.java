/*
 * Holds a list of streams, each pairing a playback address with room data: an int room id, a
 * title, a cover picture, and the anchor's nickname and avatar. The nesting is three levels deep
 * (StreamsBean, Streams, RoomDataBean), so reaching a title passes two references that may be
 * null: the list and room_data.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * An anchor's live streams (live/indexone).
 */
public class StreamsBean {
    private List<Streams> streams;

    public List<Streams> getStreams() {
        return streams;
    }

    public void setStreams(List<Streams> streams) {
        this.streams = streams;
    }

    public static class Streams {
        /**
         * url and room_data are set independently, so a Streams can hold one without the other.
         */
        private String url;
        private RoomDataBean room_data;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public RoomDataBean getRoom_data() {
            return room_data;
        }

        public void setRoom_data(RoomDataBean room_data) {
            this.room_data = room_data;
        }

        /**
         * Static nested inside Streams, so its full name is StreamsBean.Streams.RoomDataBean.
         */
        public static class RoomDataBean {
            /**
             * An int that reads 0 when unset, so 0 cannot be told apart from a missing id.
             */
            private int zb_id;
            private String title;
            private String zbpic;
            private String member_nickname;
            private String member_avatar;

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
        }
    }
}
