package com.calrabex.paytool.wechat;

import android.content.Context;

import com.calrabex.paytool.OnSuccessAndErrorListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat app payment with the prepay parameters from the server. Without WeChat on the
 * device, or when the request cannot be sent, the listener gets onError at once; otherwise
 * WeChat answers the app's pay entry screen, which reports through the stored listener.
 */
public class WechatPayTools {

    /**
     * Listener of the payment in progress, for the screen WeChat answers.
     */
    public static OnSuccessAndErrorListener listener;

    public static void wechatPayApp(Context context, String appId, String partnerId, String prepayId,
                                    String nonceStr, long timeStamp, String sign,
                                    OnSuccessAndErrorListener onListener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            onListener.onError("您的设备未安装微信客户端");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = String.valueOf(timeStamp);
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        listener = onListener;
        if (!api.sendReq(req)) {
            listener = null;
            onListener.onError("微信支付请求失败");
        }
    }
}
