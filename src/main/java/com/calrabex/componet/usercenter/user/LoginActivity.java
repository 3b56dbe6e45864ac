/*
 * Runs password login and the entry points to other sign-in routes. On submit it checks that the
 * phone and password are not blank, calls UserPresenter.login and saves the typed phone under the
 * "login_phone" preferences. When a UserInfo comes back, it stores the username, user id, key and
 * phone through SharedPreferencesUtil. It then posts a RefreshMsgEvent carrying the launch extra
 * "type" and closes. Other controls toggle password visibility, open register, forgot-password,
 * quick-login or the web page behind the clickable rule text, and start a WeChat authorization
 * request.
 */
package com.calrabex.componet.usercenter.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.WebActivity;
import com.calrabex.application.CommunityApplication;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.UserInfo;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ConstantUtils;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.MyClickSpan;
import com.calrabex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class LoginActivity extends BaseActivity implements MyClickSpan.SpanClick {
    /**
     * True while the password is shown in plain text; starts hidden.
     */
    private boolean isView = false;
    private TextView tv_quick_register, tv_forget_pwd;
    private EditText ed_phone, ed_pwd;
    private ImageView iv_view_pwd;
    private Button btn_login;
    private String phone, pwd;
    private UserPresenter mPresenter;
    private TextView tv_quick_login_ruler;
    /**
     * Taken from the launch extras and passed back unchanged in RefreshMsgEvent after a successful
     * login.
     */
    private int type = 0;

    @Override
    protected void init() {
        //  跳转注册
        tv_quick_register = findViewById(R.id.tv_quick_register);
        //  跳转忘记密码
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        //  手机号
        ed_phone = findViewById(R.id.ed_phone);
        //  密码
        ed_pwd = findViewById(R.id.ed_pwd);
        //  密码显示/隐藏
        iv_view_pwd = findViewById(R.id.iv_view_pwd);
        //  登录按钮
        btn_login = findViewById(R.id.btn_login);
        // 快速登录协议
        tv_quick_login_ruler = findViewById(R.id.tv_quick_login_ruler);
        // getExtras() must not be null, so callers have to supply a Bundle; a missing "type" key
        // reads as 0.
        type = getIntent().getExtras().getInt("type");

        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = ed_phone.getText().toString().trim();
                pwd = ed_pwd.getText().toString().trim();
                // Values are trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.Companion.toast(context, "用户名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.Companion.toast(context, LoginActivity.this.getString(R.string.str_tips_pwd));
                    return;
                }
                mPresenter.login(phone, pwd);
                // Saved as soon as the request is sent, whatever the login outcome. commit writes
                // synchronously.
                SharedPreferences.Editor editor = context.getSharedPreferences("login_phone", Context.MODE_PRIVATE).edit();
                editor.putString("phone",phone);
                editor.commit();
            }
        });
        iv_view_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showOrHide receives the state this tap flips to, and the icon and flag change
                // together so the next tap reverses it.
                if (isView) {
                    ConstantUtils.showOrHide(ed_pwd, !isView);
                    iv_view_pwd.setImageResource(R.mipmap.icon_view_pwd);
                    isView = false;
                } else {
                    ConstantUtils.showOrHide(ed_pwd, !isView);
                    iv_view_pwd.setImageResource(R.mipmap.icon_view);
                    isView = true;
                }
            }
        });
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the switch takes this screen off the back stack; register does
                // the same.
                startNewActivity(ForgetPwdActivity.class, new Bundle());
                finish();
            }
        });
        tv_quick_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(RegisterActivity.class, new Bundle());
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen closes before the authorization request is sent. enterType is a
                // static flag on WXEntryActivity set to 1 first.
                finish();
                WXEntryActivity.enterType = 1;
                wxLogin();
            }
        });
        findViewById(R.id.ll_fast_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike register and forgot-password, this screen is not finished, so back
                // returns here.
                startNewActivity(QuickLoginActivity.class, new Bundle());
            }
        });
        SpannableString spannableString = new SpannableString(getString(R.string.quick_login_rule));
        // The span runs from character 10 to the end, so the rule string must be at least 10
        // characters or setSpan throws. LinkMovementMethod below is what makes the span respond to
        // taps.
        spannableString.setSpan(new MyClickSpan(Color.BLACK, this), 10, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_quick_login_ruler.setText(spannableString);
        tv_quick_login_ruler.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void clikcSpan() {
        startActivity(new Intent(context, WebActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
    private void wxLogin() {
        // Without the WeChat app installed the request is not sent and only a toast appears.
        if (!CommunityApplication.iwxapi.isWXAppInstalled()) {
            ToastUtil.Companion.toast(context, "您的设备未安装微信客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for user-info authorization; the state string is returned unchanged
        // in the WeChat response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        CommunityApplication.iwxapi.sendReq(req);
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        // Only a UserInfo result completes login; other result types get only the base handling.
        if (o instanceof UserInfo) {
            ToastUtil.Companion.toast(context, "登录成功");
            UserInfo userInfo = (UserInfo) o;
            //  存入通用存储
            SharedPreferencesUtil.putData("userName",userInfo.getUsername());
            SharedPreferencesUtil.putData("userId",userInfo.getUserid());
            SharedPreferencesUtil.putData("key",userInfo.getKey());
            SharedPreferencesUtil.putData("phone",userInfo.getPhone());
            EventBus.getDefault().post(new RefreshMsgEvent(type));
            finish();
        }

    }

    @Override
    public void onFailureMsg(@NotNull String str) {
        super.onFailureMsg(str);
        ToastUtil.Companion.toast(context, str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is disposed together with the screen.
        mPresenter.despose();
    }
}
