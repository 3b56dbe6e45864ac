/*
 * Lets the user type an amount, previews that amount divided by a rate passed in through the
 * starting Intent, and submits the typed text through UserPresenter.chapiaoTochabi. init finds the
 * views, reads the rate and builds the presenter, then installs the back, text-watcher and confirm
 * listeners. Replies from the presenter come back through onSuccess and onFailureMsg, which show
 * them as toasts. The presenter built in init gets its despose call in onDestroy.
 */
package com.calrabex.componet.usercenter.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class ChabiDuihuanActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText ed_money;
    private TextView tv_tips;
    private Button btn_confirm;
    private UserPresenter userPresenter;
    /**
     * Rate read from the "presenter" string extra, and the divisor of the preview. Despite its
     * name it is a number, not the UserPresenter held in userPresenter.
     */
    private double presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounttokajin;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        ed_money = findViewById(R.id.ed_money);
        tv_tips = findViewById(R.id.tv_tips);
        btn_confirm = findViewById(R.id.btn_confirm);
        // Precondition: the starting Intent must carry a "presenter" extra that Double.valueOf can
        // parse. Otherwise init throws here, before the presenter or any listener is set up.
        String presenter = getIntent().getStringExtra("presenter");
        this.presenter = Double.valueOf(presenter);
        // Passing this activity as the view is what routes replies into its onSuccess and
        // onFailureMsg overrides.
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("兑换茶证");
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This pairs with onTextChanged, so after every edit the button ends up enabled
                // only when the field holds text.
                btn_confirm.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btn_confirm.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    // Example: entering 100 with a rate of 4 shows 25.0. A rate of 0 shows
                    // Infinity, and text Double.valueOf cannot parse clears the preview.
                    try {
                        double user_cards = Double.valueOf(s.toString()) / ChabiDuihuanActivity.this.presenter;
                        tv_tips.setText("兑换将获得" + user_cards + "茶证");
                    } catch (NumberFormatException e) {
                        tv_tips.setText("");
                    }
                } else {
                    tv_tips.setText("");
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field text as typed. The button is disabled while the field is empty,
                // so this is not empty.
                userPresenter.chapiaoTochabi(ed_money.getText().toString());
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object object) {
        super.onSuccess(object);
        // Only ResponseString replies produce a toast, which shows the server's message. Other
        // reply types still reach the base class. The amount field and preview are left as they
        // are after a reply.
        if (object instanceof ResponseString) {
            ResponseString responseString = (ResponseString) object;
            ToastUtil.Companion.toast(context, responseString.getMessage());
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // Failures are toasted after the base class has handled them, using the same message text.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls despose on the presenter created in init, after the base class has run its own
        // teardown.
        userPresenter.despose();
    }
}
