/*
 * Collects a phone number, user name and SMS code to bind a phone to an account. The account's
 * userId, openId, nickname and head image arrive in the launching intent's extras. The code button
 * checks the phone and user name, then asks UserPresenter to send a code. The next button repeats
 * those checks, adds the code check, and only then passes everything to RegisterBindActivity in a
 * bundle. The presenter is created in init and disposed in onDestroy, and its failures are shown
 * as toasts.
 */
package com.calrabex.componet.usercenter.user

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil

import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity() {

    private var mPresenter: UserPresenter? = null
    private var userId = 0

    override fun init() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "绑定手机"
        // The extras bundle must exist or the !! throws; getInt yields 0 when "userId" is absent.
        // The incoming "headimgurl" value leaves under the key "headImg".
        userId = intent.extras!!.getInt("userId")
        val  openId = intent.extras!!.getString("openId")
        val  nickName = intent.extras!!.getString("nickname")
        val  headImg = intent.extras!!.getString("headimgurl")

        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        btn_getvercode.setOnClickListener {
            // Checks run in order, and the first failure shows its toast and ends the click. The
            // user name is required because getSmsCode takes it.
            if (TextUtils.isEmpty(et_phone.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_phone))
                return@setOnClickListener
            }
            if (!ToolUtil.isTelPhone(et_phone.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_zhengque_phone))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(ed_username.text.toString())) {
                ToastUtil.toast(context, "请输入用户名")
                return@setOnClickListener
            }
            // start() is called on the button before the request is issued, without waiting for
            // its result.
            btn_getvercode.start()
            // The second argument is 1 here, while ForgetPwdActivity passes 3 to the same call.
            mPresenter!!.getSmsCode(et_phone.text.toString(),1,ed_username.text.toString())
        }


        btn_next.setOnClickListener {


            if (TextUtils.isEmpty(et_phone.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_phone))
                return@setOnClickListener
            }
            if (!ToolUtil.isTelPhone(et_phone.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_zhengque_phone))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(ed_username.text.toString())) {
                ToastUtil.toast(context, "请输入用户名")
                return@setOnClickListener
            }

            // The code is only checked for being non-empty; it is forwarded as text to the next
            // screen.
            if (TextUtils.isEmpty(et_vercode.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_vercode))
                return@setOnClickListener
            }
            val phone = et_phone.text.toString()
            val smscode = et_vercode.text.toString()
            val userName = ed_username.text.toString()

            val bundle = Bundle()
            // userId travels as a String, so a missing extra arrives there as "0".
            bundle.putString("userId", userId.toString()+"")
            bundle.putString("phone", phone)
            bundle.putString("smscode", smscode)
            bundle.putString("userName", userName)

            // These values are forwarded unchanged and are null if the launching intent lacked
            // them.
            bundle.putString("nickname", nickName)
            bundle.putString("openId", openId)
            bundle.putString("headImg", headImg)

            startNewActivity(RegisterBindActivity::class.java, bundle)

        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    // A successful response is only logged; moving on happens solely from btn_next.
    override fun onSuccess(successObj: Any) {
        Log.e("LLL","==")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.despose()
    }

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)

    }
}
