/*
 * Requests the member's share data with UserPresenter.shareApp on opening. Once a WeshareBean
 * arrives in onSuccess it is kept in share, its title and description are shown and its URL is
 * rendered as a QR bitmap through CodeCreator. The WeChat button shares that same bean to a
 * friend, or asks again while no reply has arrived. Failures only show a toast.
 */
package com.calrabex.componet.usercenter.user;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.WeshareBean;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.paytool.wechat.share.WechatShareModel;
import com.calrabex.paytool.wechat.share.WechatShareTools;
import com.calrabex.utils.BitmapUtils;
import com.calrabex.utils.ToastUtil;
import com.calrabex.zxing.encode.CodeCreator;
import com.google.zxing.WriterException;

import org.jetbrains.annotations.NotNull;

/**
 * Invites others to the app: shows the member's share link as a QR code and shares it to a
 * WeChat friend, with the thumbnail loaded off the main thread first.
 */
public class ShareAppActivity extends BaseActivity {

    private TextView tv_title, tv_desc;
    private ImageView iv_qrcode;
    private UserPresenter mPresenter;
    /**
     * Null until member/share_url answers; sharing waits for it.
     */
    private WeshareBean share;

    @Override
    protected void init() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("分享应用");
        tv_title = findViewById(R.id.tv_share_title);
        tv_desc = findViewById(R.id.tv_share_desc);
        iv_qrcode = findViewById(R.id.iv_share_qrcode);
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        // A tap before the reply only sends the request again; a tap after onSuccess has filled
        // share does the sharing.
        findViewById(R.id.btn_share_wx).setOnClickListener(v -> {
            if (share == null) {
                mPresenter.shareApp();
                return;
            }
            shareToWechat(share);
        });
        mPresenter.shareApp();
    }

    private void shareToWechat(WeshareBean bean) {
        // getBitmap runs on a plain new thread; only the WeChat calls are posted back with
        // runOnUiThread.
        new Thread(() -> {
            Bitmap thumb = BitmapUtils.getBitmap(bean.getThumbData());
            runOnUiThread(() -> {
                // init is called with the context right before every share.
                WechatShareTools.init(context);
                WechatShareTools.shareURL(new WechatShareModel(bean.getUrl(), bean.getTitle(),
                        bean.getDescription(), thumb), WechatShareTools.SharePlace.Friend);
            });
        }).start();
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof WeshareBean) {
            // Stored before the views and the QR are set, so sharing works even if encoding the QR
            // fails below.
            share = (WeshareBean) o;
            tv_title.setText(share.getTitle());
            tv_desc.setText(share.getDescription());
            try {
                iv_qrcode.setImageBitmap(CodeCreator.createQRCode(share.getUrl()));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // share keeps its value, so while nothing has loaded a later tap sends the request again.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_app;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
