/*
 * Carries one flag, is_show, which reads false until setIs_show stores true.
 */
package com.calrabex.bean;

public class ShowResult {

    private boolean is_show;

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

}
