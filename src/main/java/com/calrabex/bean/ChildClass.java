package com.calrabex.bean;

/**
 * Reply of Goodsclass/get_child_all; the app reads no member of it.
 */
public class ChildClass {

}
