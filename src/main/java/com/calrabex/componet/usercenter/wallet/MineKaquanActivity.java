/*
 * Shows the user's card-coupon balance and offers three ways to start a coupon transfer: showing a
 * QR code built from the stored user name, opening MoneyTransferActivity in coupon mode (type 2)
 * with an empty recipient, or scanning a code and passing its decoded text as the recipient. init
 * wires the views and a UserPresenter. onResume asks the presenter for coupon info each time the
 * screen comes to the front, and onSuccess writes the balance when an AccountMoney arrives. The
 * presenter is disposed in onDestroy.
 */
package com.calrabex.componet.usercenter.wallet;

import android.Manifest;
import android.annotation.SuppressLint;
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

//我的卡券
public class MineKaquanActivity extends BaseActivity {

    private RelativeLayout rl_kajin_shoukuan;
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_recharge;
    private RelativeLayout rl_kajin_transfer;
    private TextView tv_kaquan;
    private UserPresenter userPresenter;
    private RxPermissions rxPermissions;
    private static final int REQUEST_SCAN = 1;   //扫码请求的Code
    private static final String DECODED_CONTENT_KEY = "codedContent";

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        TextView tv_yue = findViewById(R.id.tv_yue);
        tv_yue.setText("卡券余额");
        tv_kaquan = findViewById(R.id.all_kajin_amount);
        // The presenter is given this activity, and its results are handled in onSuccess and
        // onFailureMsg below.
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        rl_recharge = findViewById(R.id.rl_kajin_chongzhi);
        // The recharge row is hidden on this screen, so the click listener set on it below only
        // runs if the row is made visible again.
        rl_recharge.setVisibility(View.GONE);
        rl_kajin_transfer = findViewById(R.id.rl_kajin_transfer);
        rl_kajin_shoukuan = findViewById(R.id.rl_kajin_shoukuan);
        // Created once in init and bound to this activity, then reused by the scan button each
        // time it asks for the camera.
        rxPermissions = new RxPermissions(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title.setText("我的卡券");

        rl_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rechargeIntent = new Intent(context, RechargeActivity.class);
                startActivity(rechargeIntent);
            }
        });

        rl_kajin_shoukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If encoding throws a WriterException, the trace is printed and qrCode stays
                // null, and that null is still handed to the dialog's builder.
                Bitmap qrCode = null;
                try {
                    // The QR content is the saved userName preference converted to a string, with
                    // an empty string as the default when nothing is stored.
                    qrCode = CodeCreator.createQRCode(String.valueOf(SharedPreferencesUtil.getData("userName", "")));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                QrCodeDialog.Builder builder1 = new QrCodeDialog.Builder(MineKaquanActivity.this);
                builder1.setImage(qrCode);
                final QrCodeDialog dialog = builder1.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        rl_kajin_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineKaquanActivity.this, MoneyTransferActivity.class);
                // Type 2 selects the coupon branch of MoneyTransferActivity, which calls
                // getCardQuanInfo with this empty userId and opens CardQuanLogActivity from its
                // right title.
                intent.putExtra("userId", "");
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });


        findViewById(R.id.rl_kajin_saomatransfer).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                // The camera permission is requested on every tap. The scanner opens only when it
                // is granted; otherwise a toast warns that scanning may not work. The subscription
                // is not kept, hence the CheckResult suppression.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isyes) throws Exception {
                                if (isyes) {
                                    Intent intent = new Intent(MineKaquanActivity.this, CaptureActivity.class);
                                    // REQUEST_SCAN lets onActivityResult pick out this scan's
                                    // result.
                                    startActivityForResult(intent, REQUEST_SCAN);
                                } else {
                                    ToastUtil.Companion.toast(MineKaquanActivity.this, "你拒绝了权限申请，可能无法打开相机扫码哟！");
                                }
                            }
                        });


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started by this screen is handled. Canceled scans and other
        // request codes are ignored.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            // The decoded text under DECODED_CONTENT_KEY becomes the recipient userId. The
            // transfer screen looks it up and fills its phone field from the AccountMoney it gets
            // back.
            String resultString = data.getStringExtra(DECODED_CONTENT_KEY);
            Intent intent2 = new Intent(MineKaquanActivity.this, MoneyTransferActivity.class);
            intent2.putExtra("userId", resultString);
            intent2.putExtra("type", 2);
            startActivity(intent2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_kajin;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in init fetches the balance again after returning from a
        // transfer or the scanner. An empty id is passed, unlike the transfer screen, which passes
        // the id it received.
        userPresenter.getCardQuanInfo("");
    }

    @Override
    public void onSuccess(@NotNull Object obj) {
        super.onSuccess(obj);
        // Other result types reaching this callback are ignored; only AccountMoney changes the
        // balance text.
        if (obj instanceof AccountMoney) {
            AccountMoney accountMoney = (AccountMoney) obj;
            tv_kaquan.setText(accountMoney.getAccount());
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // After the base implementation runs, the failure message is shown as a toast.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in init.
        userPresenter.despose();
    }
}
