/*
 * Runs a balance withdrawal as a chain of steps, each waiting for a presenter reply in onSuccess.
 * init shows the balance from the moneys extra and asks for the default bank card; a DefaultBank
 * reply either fills the card fields or shows the no-card panel. Confirm validates the amount,
 * then asks whether a pay password is set. If one is set, PayFragment collects it for checkPayPwd;
 * otherwise SetPayPwdActivity opens. A passing CheckPay reply submits the withdrawal with the card
 * fields and amount, and the message of the ResponseString reply is toasted.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.CheckPay;
import com.calrabex.bean.DefaultBank;
import com.calrabex.bean.HasSetPwd;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.componet.usercenter.setting.SetPayPwdActivity;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.PayFragment;
import com.calrabex.view.PwdEdit;

import org.jetbrains.annotations.NotNull;

public class CashOutActivity extends BaseActivity {
    private EditText ed_money;
    private TextView tv_cash_detail;
    private TextView tv_title;
    private ImageView iv_back;
    private Button btn_confirm;
    private UserPresenter userPresenter;

    private TextView tv_bankUser, tv_bankNo, tv_bankName, restMoney;

    /**
     * money holds the amount captured at the last valid confirm click, not the live text, and is
     * what showPayFragment and cash use. The bank fields start null and are set by a DefaultBank
     * reply or by the card picker.
     */
    private String money, bankUser, bankNo, bankName;

    private RelativeLayout rl_hasBank;
    private RelativeLayout rl_noBank;

    /**
     * The balance text from the launching intent is used only for display and is never compared
     * with the requested amount.
     */
    private String moneys = "";

    @Override
    protected void init() {
        moneys = getIntent().getStringExtra("moneys");
        btn_confirm = findViewById(R.id.btn_confirm_cash);
        restMoney = findViewById(R.id.restMoney);
        tv_cash_detail = findViewById(R.id.tv_caskh_detail);
        rl_noBank = findViewById(R.id.Rl_no_bank);
        rl_hasBank = findViewById(R.id.rl_has_bank);
        tv_title = findViewById(R.id.txt_title);
        tv_title.setText("余额提现");
        tv_cash_detail.setText("提现明细");
        restMoney.setText("当前余额：" + moneys + "元");
        tv_bankUser = findViewById(R.id.UIbankuser);
        tv_bankNo = findViewById(R.id.UIbankno);
        tv_bankName = findViewById(R.id.UIbankname);
        iv_back = findViewById(R.id.iv_back);
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        ed_money = findViewById(R.id.ed_cash_money);

        // Confirm can be pressed before this reply arrives; the bankNo check in the CheckPay
        // branch handles that case.
        userPresenter.hasDefaultBank();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = ed_money.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.Companion.toast(context, "请输入提现金额");
                } else {
                    // length is checked first so that very long input is not parsed as int
                    if (money.length() > 6) {
                        ToastUtil.Companion.toast(context, "提现金额过大");
                    } else {
                        // Only whole multiples of 100 pass. For "250", 250 % 100 is 50 and the
                        // user is told to enter a multiple of 100, while "300" gives 0 and moves
                        // on. With the six-character cap the largest passing value is 999900, and
                        // "0" also passes.
                        if (Integer.valueOf(money) %100 !=0) {
                            ToastUtil.Companion.toast(context, "提现金额是100的倍数！");
                        } else {
                            // Only the pay-password status is requested here; the amount is not
                            // sent until the password has been checked.
                            userPresenter.hasPayPwd();
                        }
                    }
                }
            }
        });
        tv_cash_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CashOutListActivity.class);
                startActivity(intent);
            }
        });
        rl_noBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BankListActivity.class);
                startActivityForResult(intent, CHOOSE_BANK);
            }
        });
        rl_hasBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BankListActivity.class);
                startActivityForResult(intent, CHOOSE_BANK);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof ResponseString) {
            ResponseString response = (ResponseString) o;
            ToastUtil.Companion.toast(thisactivity, response.getMessage());
        } else if (o instanceof HasSetPwd) {
            HasSetPwd response = (HasSetPwd) o;
            // With no pay password set, the typed amount goes along to the setup screen.
            // onActivityResult refills the field from a money extra when request 2 returns result
            // 100.
            if (response.isState()) {
                showPayFragment();
            } else {
                ToastUtil.Companion.toast(context, "请先设置支付密码");
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("money", ed_money.getText().toString());
                startActivityForResult(intent, 2);
            }
        } else if (o instanceof CheckPay) {
            CheckPay checkPay = (CheckPay) o;
            if (checkPay.isState()) {
                // Sends the bank fields last set by DefaultBank or by the bank picker. If neither
                // has happened they are null and the user is asked to pick a card instead.
                if (TextUtils.isEmpty(bankNo)) {
                    ToastUtil.Companion.toast(context, "请选择提现银行卡");
                } else {
                    userPresenter.cash(bankName, bankNo, bankUser, money);
                }
            } else {
                ToastUtil.Companion.toast(context, "支付密码错误");
            }
        } else if (o instanceof DefaultBank) {
            DefaultBank defaultBank = (DefaultBank) o;
            Log.e("QQ", "defaultBank:" + defaultBank);
            // A reply without a default card only swaps the panels, and any bank fields set
            // earlier by the picker are kept.
            if (defaultBank.isIs_default()) {
                rl_hasBank.setVisibility(View.VISIBLE);
                rl_noBank.setVisibility(View.GONE);
                bankName = defaultBank.getBank_list().getBank_name();
                bankNo = defaultBank.getBank_list().getBank_no();
                bankUser = defaultBank.getBank_list().getBank_user();
                tv_bankName.setText(bankName);
                tv_bankNo.setText(bankNo);
                tv_bankUser.setText(bankUser);
            } else {
                rl_hasBank.setVisibility(View.GONE);
                rl_noBank.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The amount is passed to PayFragment as the extra_content argument. When password entry
     * finishes, the password goes to checkPayPwd and the dialog closes at once, so after a wrong
     * password the user must press confirm again to reopen it.
     */
    private void showPayFragment() {
        PayFragment payFragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_content", money);
        payFragment.setArguments(bundle);
        payFragment.show(getSupportFragmentManager(), "tag");
        payFragment.setPaySuccessCallBack(new PwdEdit.OnFinishListener() {
            @Override
            public void onFinish(String pwd) {
                userPresenter.checkPayPwd(pwd);
                payFragment.dismiss();
            }
        });
    }

    @Override
    public void onFailureMsg(@NotNull String s) {
        super.onFailureMsg(s);
        ToastUtil.Companion.toast(context, s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the pay-password setup. The amount is refilled only for result code 100
        // with data, so backing out leaves the field unchanged.
        if (requestCode == 2) {
            if (resultCode == 100 && data != null) {
                ed_money.setText(data.getStringExtra("money"));
            }
        } else if (requestCode == CHOOSE_BANK) {
            // A card chosen in BankListActivity replaces the bank fields and shows the card panel,
            // overriding the default card for the next submit.
            if (resultCode == 100 && data != null) {
                rl_hasBank.setVisibility(View.VISIBLE);
                rl_noBank.setVisibility(View.GONE);
                bankUser = data.getStringExtra("bankUser");
                bankName = data.getStringExtra("bankName");
                bankNo = data.getStringExtra("bankNo");
                tv_bankUser.setText(bankUser);
                tv_bankName.setText(bankName);
                tv_bankNo.setText(bankNo);
            }
        }
    }

    /**
     * This request code for the bank list is used by both the card panel and the no-card panel.
     */
    private final int CHOOSE_BANK = 1002;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.despose();
    }
}
