/*
 * Holds one boolean refresh flag, set first in the constructor.
 */
package com.calrabex.msgevent;

public class UserInfoRefreshEvent {

    private boolean isRefresh;

    public UserInfoRefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * Unlike the other events here, this flag can still be changed after construction.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
