/*
 * Displays the balance of one account kind and links to its log, exchange and sell-list screens.
 * init sets the row labels, wires the clicks and requests the current price once. onResume
 * requests the balance every time the screen comes to the front. Both responses arrive in
 * onSuccess and are told apart by their class. The price field is filled only after the price
 * response and is forwarded to the exchange screen.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.ChaPiaoAccount;
import com.calrabex.bean.ChabiPrice;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class MineChaBiActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_amount;
    private UserPresenter mPresenter;
    /**
     * Last price from getChabiPrice; null until that response arrives, so tapping exchange before
     * then sends a null "price" extra.
     */
    private String price;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_chapiao;
    }

    @Override
    protected void init() {
        TextView tv_chapiao_log = findViewById(R.id.txt_chabi_log);
        TextView tv_duihuan = findViewById(R.id.txt_duihuanchabi);
        TextView tv_yue = findViewById(R.id.txt_chabi);
        TextView tv_trade_log = findViewById(R.id.txt_trade_log);
        tv_title = findViewById(R.id.tv_common_title);
        tv_title.setText("我的茶证");
        iv_back = findViewById(R.id.iv_top_bar_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter = new UserPresenter(new UserModel(),this, SchedulerProvider.getInstance());
        // The price is fetched once per creation, while onResume reloads the balance each time.
        mPresenter.getChabiPrice();
        tv_yue.setText("茶证余额");
        tv_chapiao_log.setText("茶证明细");
        tv_duihuan.setText("茶证兑换");
        tv_trade_log.setText("挂卖列表");
        tv_amount  = findViewById(R.id.all_chapiao_amount);
        findViewById(R.id.rl_chapiaolog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ChabiDuihuanLogActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_duihuanchabi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ChabiToAccountActivity.class);
                intent.putExtra("price",price);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_trade_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HangingListActivity.class);
                // Type 1 makes HangingListActivity use its second title set and request that
                // side's trades.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        // The two responses are told apart by runtime class; any other object is left to the base
        // class.
        if(data instanceof ChaPiaoAccount){
            ChaPiaoAccount chaPiaoAccount = (ChaPiaoAccount) data;
            String amount = chaPiaoAccount.getAccount();
            tv_amount.setText(amount);
        }else if(data instanceof  ChabiPrice){
            ChabiPrice chabiPrice = (ChabiPrice) data;
            price = chabiPrice.getBi_price();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after the first init, so the balance is requested on opening and again
        // after returning from any child screen.
        mPresenter.getChabiAccount();
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context,msg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
