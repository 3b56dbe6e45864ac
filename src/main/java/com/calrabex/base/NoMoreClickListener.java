package com.calrabex.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to OnMoreClick only if the last accepted click is at least interval ms ago;
 * clicks in between go to OnMoreErrorClick.
 */
public abstract class NoMoreClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClickTime;

    public NoMoreClickListener(int interval) {
        this.interval = interval;
        // So the first click always passes.
        this.lastClickTime = -interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= interval) {
            lastClickTime = now;
            OnMoreClick(v);
        } else {
            OnMoreErrorClick();
        }
    }

    public abstract void OnMoreClick(View view);

    public abstract void OnMoreErrorClick();
}
