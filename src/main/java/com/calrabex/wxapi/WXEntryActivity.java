package com.calrabex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrabex.application.CommunityApplication;
import com.calrabex.base.IBaseView;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.WxAuthBean;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.componet.usercenter.user.BindPhoneActivity;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Screen WeChat answers with its authorisation or share result. The auth code goes to
 * Wxlogin/index. For a login (enterType 1) a WeChat account bound to a member logs that member
 * in; an unbound one goes on to BindPhoneActivity. For binding (enterType 2) the unionid from that
 * reply is bound to the logged-in member through Wxlogin/memeber_wx.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, IBaseView {

    /**
     * 1 login, 2 bind to the logged-in account; set by the screen before it sends the request.
     */
    public static int enterType;

    private UserPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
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
        if (!(resp instanceof SendAuth.Resp)) {
            // Share results need nothing more.
            finish();
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mPresenter.wxAuth(((SendAuth.Resp) resp).code);
            return;
        }
        toast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消授权"
                : resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED ? "拒绝授权" : "授权失败");
        finish();
    }

    @Override
    public void onSuccess(@NotNull Object successObj) {
        if (successObj instanceof WxAuthBean) {
            WxAuthBean bean = (WxAuthBean) successObj;
            if (enterType == 2) {
                mPresenter.bindWxApp(bean.getUnionid());
                return;
            }
            if (!TextUtils.isEmpty(bean.getKey())) {
                // Same session data as a password login.
                SharedPreferencesUtil.putData("userName", bean.getUsername());
                SharedPreferencesUtil.putData("userId", bean.getUserid());
                SharedPreferencesUtil.putData("key", bean.getKey());
                SharedPreferencesUtil.putData("phone", bean.getPhone());
                toast("登录成功");
                EventBus.getDefault().post(new RefreshMsgEvent(1));
            } else {
                Intent intent = new Intent(this, BindPhoneActivity.class);
                intent.putExtra("userId", bean.getUserid());
                intent.putExtra("openId", bean.getOpenid());
                intent.putExtra("nickname", bean.getNickname());
                intent.putExtra("headimgurl", bean.getHeadimgurl());
                startActivity(intent);
            }
            finish();
        } else if (successObj instanceof ResponseString) {
            toast(((ResponseString) successObj).getMessage());
            finish();
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        toast(msg);
        finish();
    }

    /**
     * No window of its own, so there is no progress to show.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    private void toast(String msg) {
        ToastUtil.Companion.toast(getApplicationContext(), msg == null ? "" : msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
