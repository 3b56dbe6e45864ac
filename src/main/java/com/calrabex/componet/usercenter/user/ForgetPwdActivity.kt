/*
 * Resets a login password on the registration layout: init hides the inviter row, changes the
 * password hint and wires two buttons to UserPresenter. The code button checks the user name and
 * phone, then requests an SMS code. The next button adds checks for the code and new password,
 * then calls resetPwd. A ResponseString reaching onSuccess shows a toast and closes the screen,
 * and failure messages are toasted. The activity also handles taps on a span in the
 * customer-service text, which dial a fixed number.
 */
package com.calrabex.componet.usercenter.user

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.ResponseString
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil
import com.calrabex.view.MyClickSpan

import kotlinx.android.synthetic.main.activity_register.*

/**
 * Description :找回密码
 */

class ForgetPwdActivity : BaseActivity(), MyClickSpan.SpanClick {
    // lateinit: assigned in init and disposed in onDestroy, so init must run first.
    private lateinit var mPresenter: UserPresenter
    override fun init() {
        tv_title.text = "忘记密码"
        iv_back.setOnClickListener { finish() }
        rl_inviter_phone.visibility = View.GONE
        et_pwd.hint = "请输入新的登录密码"

        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        btn_next.setOnClickListener {
            if (TextUtils.isEmpty(ed_username.text.toString())) {
                ToastUtil.toast(context, "请输入用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_phone.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_phone))
                return@setOnClickListener
            }
            // The emptiness check above uses the untrimmed text, so a field of only spaces passes
            // it. It is trimmed here to empty and must then pass isTelPhone.
            val phone = et_phone.text.toString().trim()
            if (!ToolUtil.isTelPhone(phone)) {
                ToastUtil.toast(context, getString(R.string.str_zhengque_phone))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_vercode.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_vercode))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_pwd.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_no_pwd))
                return@setOnClickListener
            }
            // The code goes through Integer.parseInt, so it must be a decimal that fits an Int.
            // The user name and password are trimmed, so " bob " is sent as "bob".
            mPresenter.resetPwd(ed_username.text.toString().trim(),phone, Integer.parseInt(et_vercode.text.toString()), et_pwd.text.toString().trim())
        }

        btn_getvercode.setOnClickListener {

            if (TextUtils.isEmpty(ed_username.text.toString())) {
                ToastUtil.toast(context, "请输入用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_phone.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_phone))
                return@setOnClickListener
            }

            val phone = et_phone.text.toString().trim()
            if (!ToolUtil.isTelPhone(phone)) {
                ToastUtil.toast(context, getString(R.string.str_zhengque_phone))
                return@setOnClickListener
            }
            btn_getvercode.start()
            // Passes 3 as the second argument, where BindPhoneActivity passes 1.
            mPresenter.getSmsCode(et_phone.text.toString().trim(),3,ed_username.text.toString().trim())
        }

        // The view is hidden here, yet its clickable text is still set up below.
        tv_call_kefu.visibility=View.GONE
        val clickSpan = SpannableString(getString(R.string.tip_call_kefu))
        // The span runs from index 5 to the end, so the first five characters of tip_call_kefu
        // stay plain. setSpan throws if the string is shorter than 5 characters.
        clickSpan.setSpan(MyClickSpan(Color.BLACK,this),5,clickSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_call_kefu.text = clickSpan
        // LinkMovementMethod passes taps on the text to the span; without it clikcSpan is never
        // called.
        tv_call_kefu.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onSuccess(successObj: Any) {

        // Only a ResponseString counts as a finished reset. Any other success object leaves the
        // screen open.
        if (successObj is ResponseString) {
            ToastUtil.toast(context, "重置密码成功")
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.despose()
    }

    // Invoked through the SpanClick interface by the MyClickSpan set on tv_call_kefu.
    override fun clikcSpan() {
        ToolUtil.dialPhone(context, "4000000000")
    }

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }
}
