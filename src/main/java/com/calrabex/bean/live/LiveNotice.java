/*
 * Holds one page of live notices as plain getters and setters: the hasmore flag and a list of
 * NoticeListBean rows. Each row carries title, content, zbpic, start_time and the member's
 * nickname and avatar, all as Strings.
 */
package com.calrabex.bean.live;

import java.util.List;

/**
 * One page of live notices (live/livenotile_list).
 */
public class LiveNotice {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until setNotice_list is called, and hasmore is false until set, so a fresh object reads
     * as a last page with no list.
     */
    private List<NoticeListBean> notice_list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<NoticeListBean> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(List<NoticeListBean> notice_list) {
        this.notice_list = notice_list;
    }

    /**
     * Static nested, so a row can be created without a LiveNotice instance.
     */
    public static class NoticeListBean {
        private String title;
        private String content;
        private String zbpic;
        //开播时间
        private String start_time;
        private String member_nickname;
        private String member_avatar;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getZbpic() {
            return zbpic;
        }

        public void setZbpic(String zbpic) {
            this.zbpic = zbpic;
        }

        /**
         * start_time is returned exactly as stored; nothing here parses or formats it.
         */
        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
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
