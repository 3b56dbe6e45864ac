/*
 * Displays a card balance and the entry points for recharge, transfer, a receive QR code and
 * scan-to-transfer. The receive row encodes the stored user name as a QR bitmap and shows it in a
 * dialog. The scan row asks for camera permission through RxPermissions and starts
 * CaptureActivity; onActivityResult then passes the decoded text as the "userId" extra of
 * MoneyTransferActivity. The plain transfer row opens that same screen with an empty userId.
 * onResume reloads the balance, which onSuccess writes into the amount text.
 */
package com.calrabex.componet.usercenter.wallet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AccountMoney;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.QrCodeDialog;
import com.calrabex.zxing.android.CaptureActivity;
import com.calrabex.zxing.encode.CodeCreator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class MineKajinActivity extends BaseActivity {

    /**
     * Request code that links the scanner launch to its result in onActivityResult.
     */
    private static final int REQUEST_SCAN = 1;
    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout rl_recharge;
    private RelativeLayout rl_kajin_transfer;
    private RelativeLayout rl_kajin_shoukuan;
    private TextView tv_kajin;
    private UserPresenter userPresenter;
    private RxPermissions rxPermissions;
    /**
     * Extra key under which the scanner's result intent carries the decoded text.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_kajin;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_top_bar_back);
        tv_title = findViewById(R.id.tv_common_title);
        rl_recharge = findViewById(R.id.rl_kajin_chongzhi);
        rl_kajin_transfer = findViewById(R.id.rl_kajin_transfer);
        rl_kajin_shoukuan = findViewById(R.id.rl_kajin_shoukuan);
        tv_kajin = findViewById(R.id.all_kajin_amount);
        TextView tv_yue = findViewById(R.id.tv_yue);
        tv_yue.setText("卡金余额");
        userPresenter = new UserPresenter(new UserModel(),this, SchedulerProvider.getInstance());
        rxPermissions = new RxPermissions(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        tv_title.setText("我的卡金");
        rl_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,RechargeActivity.class);
                startActivity(intent);
            }
        });
        rl_kajin_shoukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //生成二维码展示
                String content = String.valueOf(SharedPreferencesUtil.getData("userName",""));
                // If createQRCode throws WriterException, the stack trace is printed and mBitmap
                // stays null; the dialog is then still built and shown with that null image.
                Bitmap mBitmap = null;

                try {
                    mBitmap = CodeCreator.createQRCode(content);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                QrCodeDialog.Builder builder = new QrCodeDialog.Builder(MineKajinActivity.this);
                builder.setImage(mBitmap);
                QrCodeDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        findViewById(R.id.rl_kajin_saomatransfer).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // 直接调用摄像头权限,如果未申请权限，弹出系统对话框，让用户手动授权
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // True only when camera permission is granted; otherwise a toast is shown
                        // and the scanner is not started.
                        if (aBoolean) {
                            Intent intent = new Intent(thisactivity,CaptureActivity.class);
                            startActivityForResult(intent,REQUEST_SCAN);
                        } else {
                            ToastUtil.Companion.toast(thisactivity,"你拒绝了权限申请，可能无法打开相机扫码哟！");
                        }
                    }
                });
            }
        });
        rl_kajin_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineKajinActivity.this,MoneyTransferActivity.class);
                // Both transfer paths send type 1; they differ only in userId, which is empty here
                // and is the scanned text after a scan.
                intent.putExtra("userId","");
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            // Cancelled scans and results with no intent are ignored; only RESULT_OK with data
            // continues to the transfer screen.
            if (resultCode == Activity.RESULT_OK&&data!= null) {
                    // getStringExtra returns null when the key is absent, and that null is passed
                    // on as the userId extra.
                    String result = data.getStringExtra(DECODED_CONTENT_KEY);
                    Intent intent = new Intent(this,MoneyTransferActivity.class);
                    intent.putExtra("userId",result);
                    intent.putExtra("type",1);
                    startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if(data instanceof  AccountMoney){
            AccountMoney accountMoney = (AccountMoney) data;
            // Only an AccountMoney response updates the amount; anything else is handled by the
            // base class alone.
            tv_kajin.setText(accountMoney.getAccount());
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context,msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after init on first display and again on every return, so the balance reflects
        // changes made in the recharge or transfer screens.
        userPresenter.getRechargeInfo("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup is handed to the presenter's despose once the activity is destroyed.
        userPresenter.despose();
    }
}
