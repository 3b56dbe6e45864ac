/*
 * Builds the account-safety menu. It sets the title and the back button, and two rows open the
 * login-password and pay-password screens through startNewActivity with an empty Bundle. The other
 * two rows only show a not-yet-available toast.
 */
package com.calrabex.componet.usercenter.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.utils.ToastUtil

/**
 * 账号安全
 *
 */
class AccountSafeActivity : BaseActivity() {
    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "账号安全"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //修改登录密码
        findViewById<RelativeLayout>(R.id.rl_change_loginpwd).setOnClickListener {
            val bundle = Bundle()
            startNewActivity(UpdateLoginPwdActivity::class.java, bundle)
        }

        //账号保护
        findViewById<RelativeLayout>(R.id.rl_account_ass).setOnClickListener {
            ToastUtil.toast(context, "暂未开放")
        }
        //设置（修改）支付密码
        findViewById<RelativeLayout>(R.id.rl_changge_paypwd).setOnClickListener {
            val bundle = Bundle()
            // This Bundle carries no "type" entry, and SetPayPwdActivity uses "type" to pick its
            // withdrawal path (value 2).
            startNewActivity(SetPayPwdActivity::class.java, bundle)
        }
        //忘记支付密码
        findViewById<RelativeLayout>(R.id.rl_fogetpay_pwd).setOnClickListener {
            ToastUtil.toast(context, "暂未开放")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_account_safe
}
