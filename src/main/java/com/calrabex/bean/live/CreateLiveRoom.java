package com.calrabex.bean.live;

/**
 * A new live room: where to push and its id (live/create_live_room).
 */
public class CreateLiveRoom {
    //推流地址
    private String push_url;
    private String room_id;

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
