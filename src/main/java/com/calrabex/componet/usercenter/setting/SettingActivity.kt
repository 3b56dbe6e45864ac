/*
 * Account-settings screen whose rows open the profile, security, payment-account, address and
 * about screens. Logout, WeChat binding and app sharing go through UserPresenter or the WeChat SDK
 * instead. Presenter results arrive in onSuccess, which tells a logout reply (ResponseString)
 * apart from share data (WeshareBean). For sharing, the thumbnail bitmap is fetched on a
 * background thread, which then posts to a main-thread Handler that builds the WechatShareModel.
 * The lateinit share fields and the bitmap are written before that message is sent and read only
 * in the handler.
 */
package com.calrabex.componet.usercenter.setting

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.calrabex.R
import com.calrabex.application.CommunityApplication
import com.calrabex.base.BaseActivity
import com.calrabex.bean.ResponseString
import com.calrabex.bean.WeshareBean
import com.calrabex.componet.usercenter.AboutUsActivity
import com.calrabex.componet.usercenter.address.AddressListActivity
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.componet.usercenter.wallet.BankListActivity
import com.calrabex.msgevent.RefreshMsgEvent
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.paytool.wechat.share.WechatShareModel
import com.calrabex.paytool.wechat.share.WechatShareTools
import com.calrabex.utils.BitmapUtils
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil
import com.calrabex.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus

/**
 * 账户设置
 *
 */
class SettingActivity : BaseActivity() {
    override fun init() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // mPresenter is lateinit, so it must be set here before any click can reach exit or
        // shareApp; onDestroy also assumes it exists.
        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        findViewById<TextView>(R.id.tv_title).text = "账户设置"
        //显示版本
        findViewById<TextView>(R.id.tv_version_code).text = ToolUtil.getVersionName(context)
        findViewById<Button>(R.id.btn_exit).setOnClickListener {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle("确定退出登录吗?")
                .setPositiveButton("确定") { p0, _ ->
                    p0!!.dismiss()
                    // The logout request sends the stored token, and its reply comes back to
                    // onSuccess as a ResponseString.
                    mPresenter.exit(SharedPreferencesUtil.getToken())
                }.setNegativeButton(
                    "取消"
                ) { p0, _ ->
                    p0!!.dismiss()
                }
            val creat = dialog.create()
            // Showing a dialog on a finishing activity can throw a window token error, so the
            // dialog is skipped then.
            if (!isFinishing) {
                creat.show()
            }
        }
        //编辑头像
        findViewById<RelativeLayout>(R.id.rl_update_header).setOnClickListener {
            val bundle = Bundle()
            startNewActivity(UserInfoActivity::class.java, bundle)
        }
        //账号与安全
        findViewById<RelativeLayout>(R.id.rl_account_safe).setOnClickListener {
            val bundle = Bundle()
            startNewActivity(AccountSafeActivity::class.java, bundle)
        }

        // 支付账号
        findViewById<RelativeLayout>(R.id.rl_payment_account).setOnClickListener {
            val bundle = Bundle()
            startNewActivity(BankListActivity::class.java, bundle)
        }

        // 地址管理
        findViewById<RelativeLayout>(R.id.rl_address_manager).setOnClickListener {
            val bundle = Bundle()
            startNewActivity(AddressListActivity::class.java, bundle)
        }

        //版本更新
        findViewById<RelativeLayout>(R.id.rl_version_update).setOnClickListener {
        }

        //绑定微信
        findViewById<RelativeLayout>(R.id.rl_bind_wx).setOnClickListener {
            // This static field is set before wxLogin checks whether WeChat is installed, so it
            // stays 2 even when wxLogin returns early.
            WXEntryActivity.enterType = 2
            wxLogin()
        }

        findViewById<RelativeLayout>(R.id.rl_about_us).setOnClickListener {
            val intent = Intent(context, AboutUsActivity::class.java)
            intent.putExtra("title", "关于我们")
            intent.putExtra("id", 47)
            startActivity(intent)
        }
        //分享应用
        findViewById<RelativeLayout>(R.id.rl_share_app).setOnClickListener {
            mPresenter.shareApp()
        }
        val tv_user_nick = findViewById<TextView>(R.id.tv_user_nick)
        // The cast throws if the value stored under "userName" is not a String.
        tv_user_nick.text = SharedPreferencesUtil.getData("userName", "") as String
        // The avatar comes from its own preferences file named "avator", not through
        // SharedPreferencesUtil.
        val sharedPreferences = context.getSharedPreferences("avator", Context.MODE_PRIVATE)
        val avator = sharedPreferences.getString("avator", "")
        Glide.with(context).load(avator)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.iv_user_header))
    }

    /**
     * 微信登录
     */
    private fun wxLogin() {
        val api = CommunityApplication.iwxapi
        if (!api.isWXAppInstalled) {
            ToastUtil.toast(context, "您的设备未安装微信客户端")
            return
        }
        val req = SendAuth.Req()
        // The WeChat auth response goes to WXEntryActivity, not back to this activity.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        CommunityApplication.iwxapi.sendReq(req)
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    /**
     * Assigned in init and released in onDestroy.
     */
    lateinit var mPresenter: UserPresenter

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.despose()
    }

    /**
     * A ResponseString means logout succeeded: preferences are cleared, a RefreshMsgEvent with
     * code 8 is posted on EventBus, and the screen closes. A WeshareBean carries the share link,
     * title, description and thumbnail data, and that data is passed to myThread.
     */
    override fun onSuccess(successObj: Any) {
        if (successObj is ResponseString) {
            ToastUtil.toast(context, "退出登录成功")
            SharedPreferencesUtil.clean()
            EventBus.getDefault().post(RefreshMsgEvent(8))
            finish()
        } else if (successObj is WeshareBean) {
            shareUrl = successObj.url
            shareTitle = successObj.title
            shareDescription = successObj.description
            myThread(successObj.thumbData)
        }
    }

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }

    /**
     * Handler() with no Looper binds to the thread that creates it, here the main thread during
     * activity construction, so shareURL runs on the UI thread.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // By this point onSuccess has set the share strings and myThread has set bitmap, so
            // the lateinit reads succeed.
            if (msg!!.what == 1) {
                WechatShareTools.init(context)
                val model = WechatShareModel(
                    shareUrl,
                    shareTitle,
                    shareDescription,
                    bitmap
                )
                Log.e("QQ", "点我分享：" + model.toString() + "")
                // Sends the model as a URL share to the Friend target.
                WechatShareTools.shareURL(model, WechatShareTools.SharePlace.Friend)
            }
        }
    }


    /**
     * getBitmap runs on a new Thread so it stays off the UI thread. The bitmap field is assigned
     * before sendMessage, so the handler reads the finished value.
     */
    private fun myThread(thumbData: String) {
        thread = Thread(Runnable {
            bitmap = BitmapUtils.getBitmap(thumbData)
            val message = Message()
            message.what = 1
            handler.sendMessage(message)
        })
        thread.start()
    }

    private lateinit var shareTitle: String
    private lateinit var shareUrl: String
    private lateinit var shareDescription: String
    private lateinit var bitmap: Bitmap
    /**
     * Each share creates a new Thread and overwrites this reference; only myThread uses it.
     */
    private lateinit var thread: Thread
}
