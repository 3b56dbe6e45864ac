package com.calrabex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrabex.application.CommunityApplication;
import com.calrabex.paytool.OnSuccessAndErrorListener;
import com.calrabex.paytool.wechat.WechatPayTools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Screen WeChat answers with its payment result. The PayResp goes to the listener of the payment
 * in progress (WechatPayTools.listener): onSuccess on ERR_OK, onError otherwise; the paying screen's
 * callbacks go on from there.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CommunityApplication.iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        CommunityApplication.iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        OnSuccessAndErrorListener listener = WechatPayTools.listener;
        WechatPayTools.listener = null;
        // A reply after the app was restarted has no screen left to hear it.
        if (resp instanceof PayResp && listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(((PayResp) resp).prepayId);
            } else {
                listener.onError(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付" : "支付失败");
            }
        }
        finish();
    }
}
