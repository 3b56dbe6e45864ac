// Stand-in for the live-push SDK's local-recording event handler. This stand-in never records the
// stream to a file, so no record event is ever sent.
package com.huawei.publishsdk;

import java.io.IOException;

public class HwRecordHandler {

    private final HwRecordListener listener;

    public HwRecordHandler(HwRecordListener listener) {
        this.listener = listener;
    }

    public interface HwRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIOException(IOException e);

        void onRecordIllegalArgumentException(IllegalArgumentException e);
    }
}
