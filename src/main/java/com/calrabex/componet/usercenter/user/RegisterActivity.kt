/*
 * Collects a user name, phone, SMS code, password and inviter account, checks them, and sends a
 * registration request through a UserPresenter. A second button requests the SMS code for the
 * entered phone. The presenter is built in init with this activity as its callback, so replies
 * come back through onSuccess and onFailureMsg. onSuccess tells the two replies apart by type: a
 * UserInfo means registration is done and a SmsVercode means the code was sent. onDestroy disposes
 * of the presenter that init created.
 */
package com.calrabex.componet.usercenter.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.SmsVercode
import com.calrabex.bean.UserInfo
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {
    val time: Int = 59
    // Created in init and released in onDestroy; both click handlers and the result callbacks go
    // through it.
    private var mPresenter: UserPresenter? = null

    override fun init() {
        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        // Each check stops at the first empty or invalid field and shows a toast for it, in this
        // order: user name, phone, phone format, code, password, inviter.
        btn_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(ed_username.text.toString())) {
                    ToastUtil.toast(context, "请输入注册用户名")
                    return
                }
                if (TextUtils.isEmpty(et_phone.text.toString())) {
                    ToastUtil.toast(context, getString(R.string.str_tips_phone))
                    return
                }
                if (!ToolUtil.isTelPhone(et_phone.text.toString().trim())) {
                    ToastUtil.toast(context, getString(R.string.str_zhengque_phone))
                    return
                }
                if (TextUtils.isEmpty(et_vercode.text.toString())) {
                    ToastUtil.toast(context, getString(R.string.str_tips_vercode))
                    return
                }
                if (TextUtils.isEmpty(et_pwd.text.toString())) {
                    ToastUtil.toast(context, getString(R.string.str_tips_no_pwd))
                    return
                }

                // The code is sent as a number, so leading zeros are dropped; for example a typed
                // "0123" is sent as 123.
                val code = et_vercode.text.toString().toInt()
                if (TextUtils.isEmpty(et_inviter_phone.text.toString())) {
                    ToastUtil.toast(context, "推荐人账号不能为空")
                    return
                }
                val inviterPhone = et_inviter_phone.text.toString()
                // Only the phone is trimmed; the user name, password and inviter are sent as
                // typed, and the fifth argument is the fixed value 1, the same one passed to
                // getSmsCode.
                mPresenter!!.register(
                    ed_username.text.toString(), et_phone.text.toString().trim(),
                    et_pwd.text.toString(), code, 1, inviterPhone
                )
            }
        })
        // Requesting a code needs only the user name and a valid phone, not the code or password
        // fields.
        btn_getvercode.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(ed_username.text.toString())) {
                    ToastUtil.toast(context, "请输入注册用户名")
                    return
                }
                if (TextUtils.isEmpty(et_phone.text.toString())) {
                    ToastUtil.toast(context, getString(R.string.str_tips_phone))
                    return
                }
                if (!ToolUtil.isTelPhone(et_phone.text.toString().trim())) {
                    ToastUtil.toast(context, getString(R.string.str_zhengque_phone))
                    return
                }
                val phone = et_phone.text.toString().trim()
                val reqCode = ed_username.text.toString().trim()
                // The trimmed user name goes as the third argument alongside the phone.
                mPresenter!!.getSmsCode(phone, 1, reqCode)
                // start() is called right after the request is issued, before any reply arrives.
                btn_getvercode.start()
            }
        })
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }


        })
        tv_title.text = getString(R.string.register)
        tv_call_kefu.visibility = View.GONE


    }

    override fun getLayoutId(): Int = R.layout.activity_register
    // After registration succeeds, this screen closes and LoginActivity opens with type 6 in its
    // bundle.
    override fun onSuccess(successObj: Any) {
        if (successObj is UserInfo) {
            ToastUtil.toast(context, "注册成功")
            val bundle = Bundle()
            bundle.putInt("type", 6)
            finish()
            startNewActivity(LoginActivity::class.java, bundle)
        } else if (successObj is SmsVercode) {
            ToastUtil.toast(context, "验证码发送成功")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.despose()
    }

    // Runs the base handling first, then shows the server message as a toast.
    override fun onFailureMsg(msg: String) {
        super.onFailureMsg(msg)
        ToastUtil.toast(context, msg)
    }
}
