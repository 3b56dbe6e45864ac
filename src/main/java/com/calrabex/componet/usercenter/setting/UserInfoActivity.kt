/*
 * Shows the signed-in member's profile and lets it be edited: avatar, nickname, sex and birthday,
 * while the phone number is only read from preferences. init creates the presenter, requests the
 * member info and wires a click handler to each row; pickers and the gallery callback send changes
 * through the presenter. Replies arrive in onSuccess, which fills the views or starts a follow-up
 * request. init registers with EventBus and onDestroy unregisters, so a UserInfoRefreshEvent
 * triggers a refetch only while the screen exists.
 */
package com.calrabex.componet.usercenter.setting

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.ResponseString
import com.calrabex.bean.VipInfo
import com.calrabex.componet.usercenter.UpdateNickNameActivity
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.msgevent.UserInfoRefreshEvent
import com.calrabex.network.glide.GlideImageLoader
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yancy.gallerypick.config.GalleryConfig
import com.yancy.gallerypick.config.GalleryPick
import com.yancy.gallerypick.inter.IHandlerCallBack

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoActivity : BaseActivity() {
    /**
     * Passed to the gallery config as the list of already chosen images. Nothing adds to it here,
     * and onSuccess clears it.
     */
    private var path = ArrayList<String>()
    internal lateinit var mPresenter: UserPresenter

    /**
     * Receives gallery results. Only onSuccess acts; the other callbacks only log.
     */
    inner class callBack : IHandlerCallBack {
        override fun onStart() {
            Log.i("PP", "onStart: 开启")
        }

        override fun onSuccess(photoList: List<String>) {
            path.clear()
            // This local shadows the field. It holds the first chosen file, which is the only one
            // because choosePic sets maxSize(1).
            val path = photoList[0]
            // The upload reply comes back to onSuccess as a ResponseString. Its result then goes
            // into updateMemberInfo with code "1".
            mPresenter.uploadAvator("1",path)
        }

        override fun onCancel() {
            Log.i("PP", "onCancel: 取消")
        }

        override fun onFinish() {
            Log.i("PP", "onFinish: 结束")
        }

        override fun onError() {
            Log.i("PP", "onError: 出错")
        }

    }


    /**
     * The content view id.
     */
    override fun getLayoutId(): Int = R.layout.activity_userinfo

    override fun init() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
           finish()
        }
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "个人信息"
        // Must run before any handler or callback below, because they all use mPresenter. This
        // activity is passed in as the receiver of results.
        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        mPresenter.getVipInfo(SharedPreferencesUtil.getToken())
        var phone = findViewById<TextView>(R.id.tv_user_phone)
        // The stored value must be a String or the cast throws; a missing key gives an empty
        // field.
        phone.text = SharedPreferencesUtil.getData("phone","") as String
        val permissions = RxPermissions(this)
        findViewById<RelativeLayout>(R.id.rl_set_header).setOnClickListener {
            // RxPermissions' request emits a single boolean, which is true only when both
            // permissions are granted.
            permissions.request(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            choosePic()
                        } else {
                            ToastUtil.toast(context, "拒绝权限无法选择头像")
                        }
                    }
        }
        findViewById<RelativeLayout>(R.id.rl_set_birth).setOnClickListener { showTimeDialog() }
        findViewById<RelativeLayout>(R.id.rl_set_nickname).setOnClickListener {
            val bundle = Bundle()
            // The bundle is empty, so the nickname screen gets no extras.
            startNewActivity(UpdateNickNameActivity::class.java, bundle)
        }
        findViewById<RelativeLayout>(R.id.rl_set_sex).setOnClickListener {
            val list = listOf("男", "女", "保密")
            // options1 is the index of the chosen row in list; picking the second row sends
            // list[1] with code "3".
            val pvOptions = OptionsPickerBuilder(this@UserInfoActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                findViewById<TextView>(R.id.tv_user_sex).text = list[options1]
                mPresenter.updateMemberInfo(SharedPreferencesUtil.getToken(),"3",list[options1])
            }).build<String>()
            pvOptions.setPicker(list)//一级选择器
            // Showing a picker while the activity is finishing would attach it to a dying window,
            // so it is skipped then.
            if (!isFinishing) {
                pvOptions.show()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_set_phone).setOnClickListener {
            ToastUtil.toast(context, "注册账号不支持修改")
        }
        // Registered as the last step of init. The unregister in onDestroy is its matching call.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }
    internal fun choosePic() {
        val galleryConfig = GalleryConfig.Builder()
                .imageLoader(GlideImageLoader())    // ImageLoader 加载框架（必填）
                .iHandlerCallBack(callBack())    // 监听接口（必填）
                .provider("com.calrabex.fileprovider")   // provider(必填)
                .pathList(path)                         // 记录已选的图片
                .crop(false)                             // 是否开启裁剪功能
                .isShowCamera(true)                     // 是否现实相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .maxSize(1)                            // 最大选择图片数量
                .build()
        // Opens the picker with this config; the result comes back through callBack.
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(thisactivity)
    }

    /**
     * Builds a date-only picker that starts on today and ranges from 1 January 1960 (month 0 is
     * January in Calendar) up to now.
     */
    private fun showTimeDialog() {
        var selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(1960, 0, 1)
        val endDate = Calendar.getInstance()
        //时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            //选中事件回调
            findViewById<TextView>(R.id.tv_user_birth).text = getTime(date)
            // Sends the same yyyy-MM-dd text that was just shown, with code "4".
            mPresenter.updateMemberInfo(SharedPreferencesUtil.getToken(),"4",getTime(date))
        })
                .setTimeSelectChangeListener(OnTimeSelectChangeListener { Log.e("TAG", "onTimeSelectChanged") })
                .setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)//是否显示为对话框样式
                .build()
        // getDialog is only non-null in dialog mode. The container is stretched to full width with
        // zero margins, and the window slides in at the bottom.
        val mDialog = pvTime.getDialog()
        if (mDialog != null) {

            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.getDialogContainerLayout().layoutParams = params

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
            }
        }
        if (!isFinishing) {
            pvTime.show()
        }

    }

    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
         // Uses the default locale; 5 March 1990 becomes "1990-03-05".
         val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Dispatches on the reply type, since every presenter call reports here.
     */
    override fun onSuccess(successObj: Any) {
        if(successObj is VipInfo){
            // A VipInfo fills every profile view, and the avatar is loaded with a circular crop.
            findViewById<TextView>(R.id.tv_user_name).text = successObj.member_nickname
            findViewById<TextView>(R.id.tv_user_sex).text = successObj.member_sex
            findViewById<TextView>(R.id.tv_user_birth).text = successObj.member_birthday
            Glide.with(this)
                    .load(successObj.member_avatar)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<ImageView>(R.id.iv_header))
        }else if(successObj is String){
            // A String is shown as a message, then the profile is fetched again so the views match
            // the server.
            ToastUtil.toast(context, successObj)
            mPresenter.getVipInfo(SharedPreferencesUtil.getToken())
        }else if(successObj is ResponseString){
            // Only a successful upload goes on to save its result as the avatar; a failure just
            // shows the message.
            if(successObj.isSuccess){
                mPresenter.updateMemberInfo(SharedPreferencesUtil.getToken(),"1",successObj.result)
            }else{
                ToastUtil.toast(context, successObj.message)
            }

        }
    }
    /**
     * Shows failures as a toast, whatever request produced them.
     */
    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }
/*
 定义响应此事件的方法，eventbus用ThreadMode.MAIN匹配
 * 在主线程执行
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: UserInfoRefreshEvent) {
        // An event with isRefresh false is ignored.
        if(messageEvent.isRefresh){
            mPresenter.getVipInfo(SharedPreferencesUtil.getToken())
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's work so no reply reaches this activity after it is destroyed.
        // EventBus is then unregistered to match the register in init.
        mPresenter.despose()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }
}
