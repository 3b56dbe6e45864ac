/*
 * Lets the user type a quantity, previews it multiplied by a price passed in through the starting
 * Intent, and submits the typed text through UserPresenter.chabiToAccount. init finds the views,
 * reads and shows the price, builds the presenter, and installs the back, text-watcher and confirm
 * listeners. Replies come back through onSuccess and onFailureMsg as toasts. The presenter built
 * in init gets its despose call in onDestroy.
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

public class ChabiToAccountActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText ed_money;
    private TextView tv_tips;
    private Button btn_confirm;
    private UserPresenter userPresenter;
    /**
     * Price read from the "price" string extra. The preview multiplies the typed quantity by it,
     * and it is shown in every form of the tip text.
     */
    private double price;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounttokajin;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("茶证兑换");
        ed_money = findViewById(R.id.ed_money);
        tv_tips = findViewById(R.id.tv_tips);
        btn_confirm = findViewById(R.id.btn_confirm);
        // Precondition: the starting Intent must carry a "price" extra that Double.valueOf can
        // parse. Otherwise init throws here, before the watcher and the confirm listener are
        // installed.
        String price = getIntent().getStringExtra("price");
        this.price = Double.valueOf(price);
        // The starting tip matches the text the watcher goes back to when the field is empty or
        // cannot be parsed.
        tv_tips.setText("当前茶证价格" + this.price);
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This pairs with onTextChanged, so after any edit the button is enabled
                // only while the field is not empty.
                btn_confirm.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btn_confirm.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    // Example: entering 3 at a price of 2.5 shows 7.5. Text Double.valueOf cannot
                    // parse shows only the price.
                    try {
                        double change_balance = Double.valueOf(s.toString()) * ChabiToAccountActivity.this.price;
                        tv_tips.setText("当前茶证价格" + ChabiToAccountActivity.this.price + ",可以兑换" + change_balance + "余额");
                    } catch (NumberFormatException e) {
                        tv_tips.setText("当前茶证价格" + ChabiToAccountActivity.this.price);
                    }
                } else {
                    tv_tips.setText("当前茶证价格" + ChabiToAccountActivity.this.price);
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without the parse the preview uses. The server
                // receives it even when the preview fell back to showing only the price.
                userPresenter.chabiToAccount(ed_money.getText().toString());
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object object) {
        super.onSuccess(object);
        // Only ResponseString replies produce a toast, which shows the server's message. The field
        // is not cleared afterwards.
        if (object instanceof ResponseString) {
            ResponseString responseString = (ResponseString) object;
            ToastUtil.Companion.toast(context, responseString.getMessage());
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // Failures are toasted after the base class has handled them.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls despose on the presenter created in init, after the base teardown.
        userPresenter.despose();
    }
}
