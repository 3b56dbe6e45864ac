/*
 * Logs a user in with a username, phone number and SMS code. init validates the fields before
 * either asking the presenter for a code or submitting the login. The presenter answers through
 * onSuccess or onFailureMsg. A UserInfo result is saved to shared preferences and leads to
 * MainActivity. The presenter is built in init and disposed in onDestroy, and every click handler
 * depends on init having run first.
 */
package com.calrabex.componet.usercenter.user

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod

import com.calrabex.MainActivity
import com.calrabex.R
import com.calrabex.WebActivity
import com.calrabex.base.BaseActivity
import com.calrabex.bean.UserInfo
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil
import com.calrabex.view.MyClickSpan
import kotlinx.android.synthetic.main.activity_quick_login.*

/**
 * 快速登录
 */
class QuickLoginActivity : BaseActivity(), MyClickSpan.SpanClick {
    // Reading this before init assigns it throws UninitializedPropertyAccessException.
    private lateinit var mPresenter: UserPresenter

    override fun init() {
        iv_back.setOnClickListener { finish() }
        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        tv_title.text = getString(R.string.quick_login)
        btn_get_vcode.setOnClickListener {
            // Checks run in this order: username, empty phone, then phone format. The first
            // failing check shows a toast and stops the handler.
            if (TextUtils.isEmpty(et_username.text.toString())) {
                ToastUtil.toast(BaseActivity.context, "请输入用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_phone.text.toString())) {
                ToastUtil.toast(BaseActivity.context, getString(R.string.str_tips_phone))
                return@setOnClickListener
            } else if (!ToolUtil.isTelPhone(et_phone.text.toString().trim())) {
                ToastUtil.toast(BaseActivity.context, getString(R.string.str_zhengque_phone))
                return@setOnClickListener
            }
            // This is called before the request is sent, so it happens even if the request later
            // fails.
            btn_get_vcode.start()
            mPresenter.getSmsCode(et_phone.text.toString().trim(), 2, et_username.text.toString().trim())
        }
        btn_quick_login.setOnClickListener {
            if (TextUtils.isEmpty(et_username.text.toString())) {
                ToastUtil.toast(BaseActivity.context, "请输入用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_phone.text.toString())) {
                ToastUtil.toast(BaseActivity.context, getString(R.string.str_tips_phone))
                return@setOnClickListener
            } else if (!ToolUtil.isTelPhone(et_phone.text.toString().trim())) {
                ToastUtil.toast(BaseActivity.context, getString(R.string.str_zhengque_phone))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_vercode.text.toString())) {
                ToastUtil.toast(BaseActivity.context, getString(R.string.str_tips_vercode))
                return@setOnClickListener
            }
            // toInt throws NumberFormatException for a non-numeric or overflowing code such as
            // "12a4". It also drops leading zeros, so "0123" is sent as 123.
            mPresenter.quickLogin(et_username.text.toString().trim(), et_phone.text.toString().trim(), et_vercode.text.toString().toInt())
        }
        //用户协议
        val span = SpannableString(getString(R.string.quick_login_rule))
        // Only characters from index 10 to the end are clickable. A string shorter than 10
        // characters makes setSpan throw.
        span.setSpan(MyClickSpan(Color.BLACK, this), 10, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_quick_login_ruler.text = span
        // Without this movement method, the click span never receives taps.
        tv_quick_login_ruler.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getLayoutId() = R.layout.activity_quick_login

    override fun onSuccess(successObj: Any) {
        // Any success object that is not a UserInfo is ignored, so the screen stays open.
        if (successObj is UserInfo) {
            SharedPreferencesUtil.putData("userName", successObj.username)
            SharedPreferencesUtil.putData("userId", successObj.userid)
            SharedPreferencesUtil.putData("key", successObj.key)
            SharedPreferencesUtil.putData("phone", successObj.phone)
            ToastUtil.toast(BaseActivity.context, "登录成功")
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("TAG", 0)
            startActivity(intent)
            finish()
        }
    }

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(BaseActivity.context, msg)
    }

    override fun clikcSpan() {
        startActivity(Intent(BaseActivity.context, WebActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here releases the presenter's pending work once the screen is gone.
        mPresenter.despose()
    }
}
