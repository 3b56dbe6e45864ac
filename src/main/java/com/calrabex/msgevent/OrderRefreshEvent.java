/*
 * Carries one boolean, set only in the constructor and read back through isNeedRefresh.
 */
package com.calrabex.msgevent;

public class OrderRefreshEvent {
    private boolean isNeedRefresh;

    public OrderRefreshEvent(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }
}
