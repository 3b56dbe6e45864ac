package com.calrabex.bean.live;

/**
 * Reply of live/show; the app reads no member of it.
 */
public class LiveRoom {

}
