package com.calrabex.paytool.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.calrabex.paytool.OnSuccessAndErrorListener;

import java.util.Map;

/**
 * Runs an Alipay app payment with the signed order string from the server. The SDK call blocks,
 * so it runs on its own thread; the outcome is reported on the main thread.
 */
public class AliPayTool {

    /**
     * Alipay's resultStatus for a completed payment.
     */
    private static final String PAY_OK = "9000";

    public static void aliPay(Activity activity, String orderInfo, OnSuccessAndErrorListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result == null ? null : result.get("resultStatus");
            String memo = result == null ? null : result.get("memo");
            main.post(() -> {
                if (PAY_OK.equals(status)) {
                    listener.onSuccess(status);
                } else {
                    // The error text is never null: one screen toasts it as it is.
                    listener.onError(memo != null && !memo.isEmpty() ? memo : "支付失败(" + status + ")");
                }
            });
        }).start();
    }
}
