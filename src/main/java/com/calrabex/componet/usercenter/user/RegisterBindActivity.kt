/*
 * Completes registration for an account bound through another sign-in. The openId, nickname, head
 * image, phone, SMS code and userId arrive in the intent extras, and the user supplies a user
 * name, password and inviter account. The button checks those three fields and passes them,
 * together with the extras, to wxBindPhone on a UserPresenter that reports back to this activity.
 * A WxAuthUser reply saves the session to shared preferences and opens MainActivity. The link text
 * on the page opens LoginActivity through the span callback clikcSpan.
 */
package com.calrabex.componet.usercenter.user

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import com.calrabex.MainActivity
import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.WxAuthUser
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.calrabex.view.MyClickSpan
import kotlinx.android.synthetic.main.activity_register_bind.*

class RegisterBindActivity : BaseActivity(), MyClickSpan.SpanClick {
    private var mPresenter: UserPresenter? = null
    // Assigned from the extras in init, before any click can read it.
    private lateinit var userId: String

    override fun init() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "注册绑定"
        // The extras are read once here and captured by the button handler; the !! makes init
        // throw if the intent carries no extras.
        userId = intent.extras!!.getString("userId")
        val phone = intent.extras!!.getString("phone")
        val smscode = intent.extras!!.getString("smscode")
        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        val openId = intent.extras!!.getString("openId")
        val nickname = intent.extras!!.getString("nickname")
        val headImg = intent.extras!!.getString("headImg")
        val userName = intent.extras.getString("userName")
        // User name, password and inviter are each checked for emptiness, in that order, and the
        // first empty one stops the request with a toast.
        btn_register_bind.setOnClickListener {
            if (TextUtils.isEmpty(et_userName.text.toString())) {
                ToastUtil.toast(context, "用户名不能为空")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_passwd.text.toString())) {
                ToastUtil.toast(context, getString(R.string.str_tips_no_pwd))
                return@setOnClickListener
            }
            val passwd = et_passwd.text.toString()
            // The inviter field is required.
            if (TextUtils.isEmpty(ed_inviter_phone.text.toString())) {
                ToastUtil.toast(context, "推荐人账号不能为空")
                return@setOnClickListener
            }
            val invitePhone = ed_inviter_phone.text.toString()
            // The user name, password and inviter come from input.
            mPresenter!!.wxBindPhone(
                openId, nickname, headImg, phone, userId, smscode,
                passwd, invitePhone, et_userName.text.toString()
            )
        }

        // The span covers index 5 to the end, the part after the comma, so only that part is
        // clickable and drawn in black.
        val span = SpannableString("已有账号,立即登录")
        span.setSpan(
            MyClickSpan(Color.BLACK, this), 5, span.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_register_login.text = span
        // Without LinkMovementMethod, taps on the span would not reach MyClickSpan.
        tv_register_login.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getLayoutId(): Int = R.layout.activity_register_bind

    override fun onSuccess(successObj: Any) {
        if (successObj is WxAuthUser) {
            val user = successObj
            // These keys hold the logged-in session, as the other logins store it.
            SharedPreferencesUtil.putData("userName", user.username)
            SharedPreferencesUtil.putData("userId", user.userid)
            SharedPreferencesUtil.putData("key", user.key)
            // The phone is read from the launch extras, not from the server reply.
            SharedPreferencesUtil.putData("phone", intent.extras!!.getString("phone"))
            val bundle = Bundle()
            bundle.putInt("TAG",1)
            // MainActivity is opened with TAG 1, and this screen is then closed.
            startNewActivity(MainActivity::class.java, bundle)
            finish()
        }
    }

    // Unlike RegisterActivity, this does not call the base onFailureMsg; it only shows the
    // message.
    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.despose()
    }

    // Opens login with type 6, the same value RegisterActivity passes after a successful
    // registration, but this screen stays open.
    override fun clikcSpan() {
        val bundle = Bundle()
        bundle.putInt("type", 6)
        startNewActivity(LoginActivity::class.java, bundle)
    }
}
