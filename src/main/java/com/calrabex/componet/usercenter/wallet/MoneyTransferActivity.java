/*
 * Transfers either card gold or card coupons to a phone number, chosen by the integer "type"
 * extra: 1 (also the default) or 2. init uses the type to pick the info request, the right-hand
 * title text, the amount label and the log screen the title opens. The transfer button later uses
 * the same mType to call moneyTransfer or cardQuanPay. The incoming userId goes to the info
 * request, and when an AccountMoney returns, onSuccess shows its balance and fills the phone field
 * with its mobile.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AccountMoney;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

//卡金/卡券转账
public class MoneyTransferActivity extends BaseActivity {

    private Button btn_account;
    private EditText ed_account;
    private EditText ed_phone;
    private String userId;
    private UserPresenter userPresenter;
    /**
     * Read once in init and set to 1 when the extra is absent. init treats any value other than 1
     * as coupons, while the button and the title act only on exactly 1 or 2.
     */
    private int mType;   //默认传递的类型 卡金; 2 卡圈
    private TextView tv_right;
    private TextView tv_account;


    @Override
    protected void init() {
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_right = findViewById(R.id.tv_right);
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        // May be null or empty, for example when MineKaquanActivity passes an empty string. It is
        // handed unchanged to the info request.
        userId = getIntent().getStringExtra("userId");   //接收过来的手机号信息
        mType = getIntent().getIntExtra("type", 1);

        TextView tv_text = findViewById(R.id.tv_text);
        if (mType == 1) {
            userPresenter.getRechargeInfo(userId);
            tv_right.setText("卡金明细");
            tv_text.setText("卡金金额");
        } else {
            userPresenter.getCardQuanInfo(userId);
            tv_right.setText("卡券明细");
            tv_text.setText("卡券金额");
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_left_title = findViewById(R.id.tv_left_title);
        tv_left_title.setText("转到手机号");
        btn_account = findViewById(R.id.btn_transfer);
        ed_account = findViewById(R.id.ed_account);
        ed_phone = findViewById(R.id.ed_phone);
        tv_account = findViewById(R.id.tv_account);

        btn_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty rejects only zero-length text, so a phone of spaces passes this check
                // and becomes an empty string after trim; for example, "  " is sent as "".
                if (TextUtils.isEmpty(ed_phone.getText())) {
                    ToastUtil.Companion.toast(thisactivity, "请输入转帐手机");
                    return;
                }
                String phone = ed_phone.getText().toString().trim();
                if (TextUtils.isEmpty(ed_account.getText())) {
                    ToastUtil.Companion.toast(thisactivity, "请输入转帐金额");
                    return;
                }
                // The amount is sent as raw text without trimming; this screen checks only that it
                // is not empty.
                String amount = ed_account.getText().toString();
                // With a type other than 1 or 2, neither branch runs and no request is sent, even
                // though both fields passed the checks.
                if (mType == 1) {
                    //卡金转账
                    userPresenter.moneyTransfer(amount, phone);
                } else if (mType == 2) {
                    //卡券转账
                    userPresenter.cardQuanPay(amount, phone);
                }
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == 1) {
                    Intent intent = new Intent(context, FundLogActivity.class);
                    context.startActivity(intent);
                } else if (mType == 2) {
                    Intent intent = new Intent(context, CardQuanLogActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_transfer;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in init.
        userPresenter.despose();
    }

    @Override
    public void onSuccess(@NotNull Object obj) {
        super.onSuccess(obj);
        if (obj instanceof ResponseString) {
            ResponseString responseString = (ResponseString) obj;
            // A transfer reply is reported by its message only; the balance shown here is not
            // refetched afterwards.
            ToastUtil.Companion.toast(thisactivity, responseString.getMessage());
        } else if (obj instanceof AccountMoney) {
            AccountMoney accountMoney = (AccountMoney) obj;
            tv_account.setText(accountMoney.getAccount());
            // The returned mobile replaces whatever is in the phone field, including text the user
            // typed before the reply arrived.
            ed_phone.setText(accountMoney.getMobile());
        }
    }


    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // Failures from either the info request or a transfer end up here as a toast.
        ToastUtil.Companion.toast(thisactivity, msg);
    }

}
