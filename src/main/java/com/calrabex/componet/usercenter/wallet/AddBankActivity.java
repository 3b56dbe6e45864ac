/*
 * Collects holder, bank name, card number and branch, plus a default flag, and sends them with
 * addBank or editBank depending on the type extra. The presenter's replies come to onSuccess: an
 * AddBankResult always counts as saved, a ResponseString only when its code is "200". Saving posts
 * RefreshBankEvent(true) on the default EventBus and closes the screen.
 */
package com.calrabex.componet.usercenter.wallet;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AddBankResult;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.msgevent.RefreshBankEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Form for a receiving bank account. Type 0 adds a new one; type 1 edits the account bank_id,
 * prefilled from the extras. A saved account posts RefreshBankEvent so the account list reloads.
 */
public class AddBankActivity extends BaseActivity {

    private EditText ed_user, ed_name, ed_no, ed_branch;
    private CheckBox cb_default;
    private UserPresenter mPresenter;
    /**
     * Only the value 1 selects editing; 0, a missing extra or any other value takes the add path.
     */
    private int type;
    /**
     * Used only in edit mode; it is 0 when the extra is missing.
     */
    private int bankId;

    @Override
    protected void init() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        type = getIntent().getIntExtra("type", 0);
        bankId = getIntent().getIntExtra("bank_id", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "编辑收款账户" : "添加收款账户");
        ed_user = findViewById(R.id.ed_bank_user);
        ed_name = findViewById(R.id.ed_bank_name);
        ed_no = findViewById(R.id.ed_bank_no);
        ed_branch = findViewById(R.id.ed_bank_branch);
        cb_default = findViewById(R.id.cb_bank_default);
        // In add mode these extras are absent, and setText(null) leaves the fields empty.
        ed_user.setText(getIntent().getStringExtra("bankUser"));
        ed_name.setText(getIntent().getStringExtra("bankName"));
        ed_no.setText(getIntent().getStringExtra("bankNo"));
        // The branch is read from the extra named brankch, so a caller has to use that exact key.
        ed_branch.setText(getIntent().getStringExtra("brankch"));
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        findViewById(R.id.btn_save_bank).setOnClickListener(v -> save());
    }

    private void save() {
        String user = ed_user.getText().toString().trim();
        String name = ed_name.getText().toString().trim();
        String no = ed_no.getText().toString().trim();
        String branch = ed_branch.getText().toString().trim();
        // Checked in form order; the first empty field gets a toast and nothing is sent.
        if (TextUtils.isEmpty(user)) {
            ToastUtil.Companion.toast(context, "请输入开户人姓名");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.Companion.toast(context, "请输入银行名称");
            return;
        }
        if (TextUtils.isEmpty(no)) {
            ToastUtil.Companion.toast(context, "请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(branch)) {
            ToastUtil.Companion.toast(context, "请输入开户支行");
            return;
        }
        // The checkbox is sent as 1 when ticked and 0 otherwise.
        int isDefault = cb_default.isChecked() ? 1 : 0;
        if (type == 1) {
            // Same arguments as addBank, with the bank id added at the end.
            mPresenter.editBank(name, user, no, isDefault, branch, bankId);
        } else {
            mPresenter.addBank(name, user, no, isDefault, branch);
        }
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof AddBankResult) {
            ToastUtil.Companion.toast(context, "添加成功");
            saved();
        } else if (o instanceof ResponseString) {
            // editBank passes every reply on, so the code is checked here.
            ResponseString response = (ResponseString) o;
            ToastUtil.Companion.toast(context, response.getMessage());
            // Any other code leaves the form open with the server's message, so the input can be
            // corrected and saved again.
            if ("200".equals(response.getCode())) {
                saved();
            }
        }
    }

    /**
     * Shared by both paths, so a new account and an edited one end the same way.
     */
    private void saved() {
        EventBus.getDefault().post(new RefreshBankEvent(true));
        finish();
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // Failures only toast; the form keeps its input.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
