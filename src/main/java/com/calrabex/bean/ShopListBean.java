package com.calrabex.bean;

/**
 * Reply of Store/store_info; the app reads no member of it.
 */
public class ShopListBean {

}
