/*
 * Lets the member enter an amount and submit it with accountToMoney, after loading the current
 * balance with getTotalMoney for display. Both replies come back through onSuccess and are told
 * apart by type: TotalAmount fills the balance line, and ResponseString shows the server's message
 * and closes the screen.
 */
package com.calrabex.componet.usercenter.wallet;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.TotalAmount;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Moves an amount of the balance to card money (卡金). The current balance is shown as a hint;
 * the server checks the amount against it.
 */
public class AccountToKajinActivity extends BaseActivity {

    private EditText ed_money;
    private TextView tv_balance;
    private UserPresenter mPresenter;

    @Override
    protected void init() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("余额转卡金");
        ed_money = findViewById(R.id.ed_kajin_money);
        tv_balance = findViewById(R.id.tv_kajin_balance);
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        findViewById(R.id.btn_to_kajin).setOnClickListener(v -> {
            // Trimmed first, so input made only of spaces counts as empty and sends nothing; any
            // other text goes as typed, with no numeric check here.
            String money = ed_money.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                ToastUtil.Companion.toast(context, "请输入转入金额");
                return;
            }
            // The presenter's parameter is named token, but the model signs it as money.
            mPresenter.accountToMoney(money);
        });
        // Requested once on opening; the line is not refreshed after a transfer, because a
        // successful reply closes the screen.
        mPresenter.getTotalMoney();
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof TotalAmount) {
            // Example: an account of 120.50 is shown as 可用余额:120.50元.
            tv_balance.setText("可用余额:" + ((TotalAmount) o).getAccount() + "元");
        } else if (o instanceof ResponseString) {
            ToastUtil.Companion.toast(context, ((ResponseString) o).getMessage());
            finish();
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // The screen stays open on failure, so the same amount can be sent again.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_to_kajin;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
