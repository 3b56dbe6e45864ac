/*
 * Carries a single refresh flag that is fixed at construction and cannot be changed.
 */
package com.calrabex.msgevent;

public class RefreshBankEvent {

    private boolean isRefresh;

    public RefreshBankEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
