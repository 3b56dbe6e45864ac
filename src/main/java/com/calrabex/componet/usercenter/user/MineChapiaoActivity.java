/*
 * Shows a chapiao balance and links to related screens. The presenter makes two requests.
 * getChabiPresenter runs once in init, and its ChabiPresent result is kept and forwarded to
 * ChabiDuihuanActivity. getChaPiao runs on every onResume, so the balance text refreshes when the
 * user returns from the screens opened here. onSuccess tells the two results apart by type.
 */
package com.calrabex.componet.usercenter.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.ChaPiaoAccount;
import com.calrabex.bean.ChabiPresent;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.componet.usercenter.wallet.ChabiDuihuanActivity;
import com.calrabex.componet.usercenter.wallet.ExchangeChabiLogActivity;
import com.calrabex.componet.usercenter.wallet.HangingListActivity;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class MineChapiaoActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title, tv_chaPiao;
    private RelativeLayout rl_chapiaoLog,rl_tradeLog,rl_chabiduihuan;
    private UserPresenter userPresenter;
    /**
     * Value from the ChabiPresent response; it stays null until that response arrives, so an
     * earlier tap on the exchange row sends a null extra.
     */
    private String presenter;
    
    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的茶票");
        tv_chaPiao = findViewById(R.id.all_chapiao_amount);
        rl_chapiaoLog = findViewById(R.id.rl_chapiaolog);
        rl_tradeLog = findViewById(R.id.rl_trade_log);
        TextView tx_chaBi_log = findViewById(R.id.txt_chabi_log);
        tx_chaBi_log.setText("茶票明细");
        rl_chabiduihuan = findViewById(R.id.rl_duihuanchabi);

        userPresenter = new UserPresenter(new UserModel(),this, SchedulerProvider.getInstance());
        // Requested only once per screen instance; the balance request is made in onResume
        // instead.
        userPresenter.getChabiPresenter();

        rl_chapiaoLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExchangeChabiLogActivity.class);
                startActivity(intent);
            }
        });
        rl_chabiduihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChabiDuihuanActivity.class);
                intent.putExtra("presenter", presenter);
                startActivity(intent);
            }
        });
        rl_tradeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HangingListActivity.class);
                // HangingListActivity is opened with the fixed type 0.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_chapiao;
    }


    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        // Balance and ChabiPresent responses share this callback, so each branch handles one
        // result type.
        if (o instanceof ChaPiaoAccount) {
            String carAmount = ((ChaPiaoAccount) o).getAccount();
            tv_chaPiao.setText(carAmount);
        }else if (o instanceof ChabiPresent){
            presenter = ((ChabiPresent) o).getPersent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on each resume so changes made in the screens opened from here show up.
        userPresenter.getChaPiao();
    }

    @Override
    public void onFailureMsg(@NotNull String str) {
        super.onFailureMsg(str);
        // Failures are only shown; the last shown balance stays on screen.
        ToastUtil.Companion.toast(context,str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.despose();
    }
}
