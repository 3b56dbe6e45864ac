// Stand-in for the live-push SDK's encoder event handler: passes encoder events to the listener
// on the main thread.
package com.huawei.publishsdk;

import android.os.Handler;
import android.os.Looper;

public class HwEncodeHandler extends Handler {

    private final HwEncodeListener listener;

    public HwEncodeHandler(HwEncodeListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    void notifyEncodeIllegalArgumentException(final IllegalArgumentException e) {
        post(new Runnable() { public void run() { listener.onEncodeIllegalArgumentException(e); } });
    }

    public interface HwEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }
}
