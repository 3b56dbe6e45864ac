/*
 * Carries a single refresh flag that is fixed at construction and cannot be changed.
 */
package com.calrabex.msgevent;

public class RefreshAddressEvent {

    private boolean isRefresh;

    public RefreshAddressEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
