/*
 * Lets the user change their nickname. The confirm button sends the entered text through
 * UserPresenter. A String success result shows a toast, posts UserInfoRefreshEvent(true) for
 * subscribers and closes the activity.
 */
package com.calrabex.componet.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.msgevent.UserInfoRefreshEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class UpdateNickNameActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_confirm;
    private EditText ed_user_nick;
    private UserPresenter mPresenter;

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_titlebar_close);
        tv_title = findViewById(R.id.tv_innertitle);
        tv_confirm = findViewById(R.id.tv_confirm);
        ed_user_nick = findViewById(R.id.ed_user_nick);
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        //返回上一页
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared title bar gets its title, and its confirm button is made visible and
        // labelled.
        tv_title.setText("修改昵称");
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText("确定");
        //保存编辑的昵称
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects only empty input; whitespace-only text passes and is sent as is.
                if (TextUtils.isEmpty(ed_user_nick.getText())){
                    ToastUtil.Companion.toast(context,"昵称不能为空");
                    return;
                }
                String nickName = ed_user_nick.getText().toString();
                // The request carries the stored token, the fixed value "2" and the raw nickname;
                // the reply comes back through onSuccess or onFailureMsg.
                mPresenter.updateMemberInfo(SharedPreferencesUtil.getToken(),"2",nickName);
            }
        });
    }



    @Override
    public void onSuccess(@NotNull Object o) {
        // Only a String result counts as success; any other result type leaves the activity open.
        if (o instanceof String) {
            String message = (String) o;
            ToastUtil.Companion.toast(context, message);
            EventBus.getDefault().post(new UserInfoRefreshEvent(true));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's pending work when the activity is destroyed.
        mPresenter.despose();
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        // Failures are only toasted, so the activity stays open and the user can edit and retry.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_updatenick;
    }
}
