/*
 * Shows the details of one spell order. init reads orderId from the starting intent and asks
 * MainPresenter for the details, passing this activity as the presenter's view. The answer comes
 * back through onSuccess, which fills the views, or through onFailureMsg, which shows a toast. The
 * presenter is released in onDestroy.
 */
package com.calrabex.componet.main.pindan

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.SpellOrderDetail
import com.calrabex.componet.main.http.MainModel
import com.calrabex.componet.main.http.MainPresenter
import com.calrabex.network.glide.GlideUtils
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 拼单详情
 */
class PindanOrderDetailActivity : BaseActivity() {
    /**
     * Assigned only in init. onDestroy reads it, so destroying the screen before init has run
     * would throw on the uninitialised lateinit.
     */
    private lateinit var mPresenter: MainPresenter
    private var mOrderId = 0
    override fun init() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).text = "拼单详情"

        mPresenter = MainPresenter(MainModel(),this,SchedulerProvider.getInstance())
        // If the extra is missing, the id is 0, and the request is still sent with it.
        mOrderId = intent.getIntExtra("orderId",0)


        mPresenter.getSpellOrderDetail(mOrderId)
    }

    override fun onSuccess(successObj: Any) {
        super.onSuccess(successObj)
        // Results of any other type are ignored, so only a SpellOrderDetail changes the views.
        if(successObj is SpellOrderDetail) {
            findViewById<TextView>(R.id.tv_good_price).text = "￥" + successObj.sprize_goodsprice
            var mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // The time arrives in seconds and Date needs milliseconds. For example, 1600000000
            // becomes 1600000000000, and the Long literal keeps that product out of Int range. The
            // format uses the device's default time zone.
            var mDateStr = mSimpleDateFormat.format(Date(successObj.spell_addtime * 1000L))
            findViewById<TextView>(R.id.tv_add_time).text = mDateStr
            findViewById<TextView>(R.id.tv_spell_good).text = successObj.sprize_goodsname
            findViewById<TextView>(R.id.tv_spell_user).text = successObj.spell_member_nickname
            findViewById<TextView>(R.id.tv_pay_sn).text = successObj.spell_ordersn
            findViewById<TextView>(R.id.tv_spell_price).text = "￥" + successObj.spell_money
            // Only 0 and 1 set a label. Any other value leaves tv_isprize as the layout defines
            // it.
            if(successObj.spell_isprize == 0) {
                findViewById<TextView>(R.id.tv_isprize).text = "未中奖"
            }
            else if(successObj.spell_isprize == 1) {
                findViewById<TextView>(R.id.tv_isprize).text = "已中奖"
            }
            GlideUtils.load(successObj.sprize_goodsimg,findViewById<ImageView>(R.id.iv_spell_good))

        }
    }

    override fun onFailureMsg(msg: String) {
        super.onFailureMsg(msg)
        ToastUtil.toast(BaseActivity.context, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, after the base class's own cleanup, and relies on init having
        // assigned mPresenter.
        mPresenter.despose()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_spell_order_detail
    }
}
