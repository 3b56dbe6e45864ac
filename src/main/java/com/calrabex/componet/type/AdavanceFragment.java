package com.calrabex.componet.type;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.R;
import com.calrabex.base.BaseImmersionFragment;
import com.calrabex.base.IBaseView;
import com.calrabex.bean.AboutUsBean;
import com.calrabex.bean.AdvInfo;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.type.adv.AdvRecordActivity;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.UrlConst;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the user's share counts and lets them claim up to avaNum shares. Counts are reloaded when
 * the fragment is shown again, on RefreshMsgEvent type 5, and after any ResponseString.
 */
public class AdavanceFragment extends BaseImmersionFragment implements IBaseView {
    private RelativeLayout rl_record;
    private CheckBox check_adv;
    private TextView tv_nums, tv_avalableNum;
    private Button btn_qiangzhan;
    private ImageView iv_protol;

    /**
     * avaNum is the claimable count from the last AdvInfo. num is the dialog's chosen count, kept
     * within 1..avaNum. remainingQualification is only displayed.
     */
    private int avaNum=0,num=1,remainingQualification =0;
    private TypePresenter mPrenster;
    /**
     * Stays 0 until the first AdvInfo arrives, and is sent back unchanged with getAdvSignUp.
     */
    private int code;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adv, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With hide/show switching the fragment is not recreated, so the counts are refetched each
        // time it becomes visible.
        if (!hidden){
            mPrenster.getAdvInfo();
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(mActivity).statusBarColor(R.color.colorPrimary).autoDarkModeEnable(true).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMsgEvent event) {
        if (event.getMsgType() == 5) {
            mPrenster.getAdvInfo();
        }
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);
        mPrenster = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPrenster.getAdvInfo();
        mPrenster.getAboutUs(UrlConst.article_detail,49);
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        rl_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mActivity, AdvRecordActivity.class);
                startActivity(intent);
            }
        });
        btn_qiangzhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement box is checked before availability, so an unchecked box shows its
                // own message even when avaNum is 0.
                if (check_adv.isChecked()){
                    if (avaNum>0){
                        showDialog();
                    }else {
                        ToastUtil.Companion.toast(mActivity,"您当日可申请份额为0");
                    }
                }else {
                    ToastUtil.Companion.toast(mActivity,"同意才能抢占份额");
                }
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        // One presenter serves several requests, so results are told apart by their type.
        if (data instanceof AdvInfo){
            AdvInfo Info= (AdvInfo) data;
            remainingQualification =Info.getRemainingQualification();
            tv_nums.setText(remainingQualification +"份");
            avaNum=Info.getAvailable_number();
            tv_avalableNum.setText(avaNum+"份");
            code=Info.getCode();
        }else if (data instanceof ResponseString){
            ResponseString response= (ResponseString) data;
            ToastUtil.Companion.toast(mActivity,response.getMessage());
            mPrenster.getAdvInfo();
        }else if (data instanceof AboutUsBean){
            // An empty article content loads no picture.
            if (!((AboutUsBean) data).getArticle_content().isEmpty()) {
                GlideUtils.load(((AboutUsBean) data).getArticle_content().get(0),iv_protol);
            }
        }
    }

    private void showDialog() {
        Dialog bottomDialog = new Dialog(mActivity, R.style.BottomDialog);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.dialog_qiangzhan);
        bottomDialog.setCanceledOnTouchOutside(false);
        Window window = bottomDialog.getWindow();
        // A transparent background with full width and bottom gravity makes the dialog a
        // full-width bottom sheet. setAttributes applies the changed params.
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        bottomDialog.show();
        TextView tv=window.findViewById(R.id.tv2);
        tv.setText("抢占最多数量为 " + avaNum + "份");
        tv.setVisibility(View.GONE);
        Button btn_add = window.findViewById(R.id.btn_add);
        Button btn_del = window.findViewById(R.id.btn_del);
        TextView tv_num = window.findViewById(R.id.tv_spell_good_num);
        Button btn_pay = window.findViewById(R.id.btn_confirm_pay);
        // num is a field shared across dialogs, so each dialog starts again from 1.
        num = 1;
        tv_num.setText("1");
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps at avaNum; with avaNum 3 the presses give 2, then 3, then no change.
                if (num<avaNum) {
                    num++;
                    tv_num.setText(num + "");
                }
            }
        });
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count at 1 or more.
                if (num>=2){
                    num--;
                    tv_num.setText(num+"");
                }
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // avaNum can change while the dialog is open if AdvInfo is reloaded, so the bound
                // is checked again before submitting.
                if (num<=avaNum){
                    mPrenster.getAdvSignUp(code,num);
                    bottomDialog.dismiss();
                    num=1;
                }else {
                    ToastUtil.Companion.toast(mActivity,"抢占份额超出最大限度");
                }
            }
        });

    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        rl_record=view.findViewById(R.id.rl_adv_record);
        check_adv=view.findViewById(R.id.check_adv);
        tv_nums=view.findViewById(R.id.tv_adv_num);
        iv_protol=view.findViewById(R.id.iv_protol);
        btn_qiangzhan=view.findViewById(R.id.btn_qiangzhan);
        tv_avalableNum=view.findViewById(R.id.tv_adv_availnum);
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(mActivity,msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPrenster.despose();
        EventBus.getDefault().unregister(this);
    }
}
