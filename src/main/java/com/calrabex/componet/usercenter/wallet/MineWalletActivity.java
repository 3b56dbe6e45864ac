/*
 * Shows the wallet balance and frozen amount and links to the balance log, recharge, cash-out and
 * account-to-kajin screens. init binds the rows and first shows the "yue" string the caller put in
 * the intent. onResume asks the presenter for the totals each time the screen is shown. onSuccess
 * then replaces that text with the fetched balance and keeps the raw value in account. The
 * cash-out row forwards that stored value, so it reflects the last successful fetch.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.TotalAmount;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

//我的钱包
public class MineWalletActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_mine_bank;
    private RelativeLayout rl_balance_log;
    private RelativeLayout rl_to_recharge;
    private RelativeLayout rl_cash_out;
    private RelativeLayout rl_accounToKajin;
    private TextView tv_all_amount;
    private TextView tv_price;
    private UserPresenter userPresenter;
    /**
     * Set only in onSuccess from TotalAmount and null until the first fetch succeeds; cash-out
     * passes whatever it holds at the moment of the tap.
     */
    private String account;

    @Override
    protected void init() {
        rl_mine_bank = findViewById(R.id.rl_bank_card);
        rl_balance_log = findViewById(R.id.rl_balance_log);
        rl_to_recharge = findViewById(R.id.rl_to_recharge);
        rl_cash_out = findViewById(R.id.rl_cash_out);
        rl_accounToKajin = findViewById(R.id.rl_account_tokajin);
        tv_all_amount = findViewById(R.id.tv_all_amount);
        tv_price = findViewById(R.id.tv_all_price);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title.setText("我的钱包");
        // If the extra is missing, the text is set to null. Either way the value is temporary,
        // since a successful fetch overwrites it with the prefixed balance.
        String yue = getIntent().getStringExtra("yue");
        tv_all_amount.setText(yue);

        rl_mine_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rl_balance_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AccountLogActivity.class);
                context.startActivity(intent);

            }
        });

        rl_to_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RechargeActivity.class);
                context.startActivity(intent);
            }
        });

        rl_cash_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提现
                Intent intent = new Intent(context, CashOutActivity.class);
                // Type 1 plus the last fetched balance under "moneys" is what CashOutActivity
                // receives.
                intent.putExtra("type", 1);
                intent.putExtra("moneys", account);
                context.startActivity(intent);
            }
        });
        // Tapping the balance text opens the same AccountLogActivity as the balance log row.
        tv_all_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountLogActivity.class);
                context.startActivity(intent);
            }
        });

        rl_accounToKajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AccountToKajinActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_minewallet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so returning from recharge, cash-out or transfer screens
        // refreshes both amounts.
        userPresenter.getTotalMoney();
    }

    @Override
    public void onSuccess(@NotNull Object obj) {
        super.onSuccess(obj);
        if (obj instanceof TotalAmount) {
            TotalAmount totalAmount = (TotalAmount) obj;
            account = totalAmount.getAccount();
            // For example, an account of 100.00 is shown as 余额:100.00, while account keeps the
            // bare 100.00 for cash-out. The frozen line uses getFree_account with its own prefix.
            tv_all_amount.setText("余额:" + account);
            tv_price.setText("冻结金额:" + totalAmount.getFree_account());
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.despose();
    }
}
