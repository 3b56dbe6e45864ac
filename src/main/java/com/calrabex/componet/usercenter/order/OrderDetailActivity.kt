/*
 * Shows one order's details and lets the user cancel, delete, confirm receipt of or pay for it.
 * The presenter is created with this activity as its view, so results come back to onSuccess(Any),
 * which branches on their runtime type. An OrderDetailBean result fills the views, stores the
 * phone, pay serial number, price and the four action flags, and starts a countdown to automatic
 * closing. The action button and the payment popup read those stored values, so they need the
 * detail response to have arrived first. Payment SDK outcomes come back through the string
 * onSuccess and onError, and a successful payment reloads the details.
 */
package com.calrabex.componet.usercenter.order

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrabex.R
import com.calrabex.adapter.OrderDetailAdapter
import com.calrabex.base.BaseActivity
import com.calrabex.bean.AlipayBean
import com.calrabex.bean.CheckPay
import com.calrabex.bean.DeliverInfo
import com.calrabex.bean.HasSetPwd
import com.calrabex.bean.OrderDetailBean
import com.calrabex.bean.ResponseString
import com.calrabex.bean.WechaPayBean
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.msgevent.OrderRefreshEvent
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.paytool.OnSuccessAndErrorListener
import com.calrabex.paytool.alipay.AliPayTool
import com.calrabex.paytool.wechat.WechatPayTools
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil
import com.calrabex.view.PayFragment
import com.calrabex.view.PopPaymentTerms
import com.calrabex.view.PwdEdit

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * Implements OnSuccessAndErrorListener so that the Alipay and WeChat tools, which receive this
 * activity as their listener, can report their results here.
 */
class OrderDetailActivity: BaseActivity(), OnSuccessAndErrorListener {

    internal lateinit var mPresenter: UserPresenter
    private lateinit var adapter: OrderDetailAdapter
    /**
     * Holds the integer intent extra as a string, because the presenter's order calls take it as a
     * string.
     */
    internal var orderId: String? = null
    private var phone: String? = null
    private var price: String? = null
    private var paySn: String? = null
    /**
     * The flags stay null until the first OrderDetailBean is handled, and the click handlers
     * dereference them with !!.
     */
    internal var isDrop: Boolean? = null
    internal var isCancle: Boolean? = null
    internal var isReceive: Boolean? = null
    private var isPay: Boolean? = null
    /**
     * Milliseconds left before the order closes; getTimeDuring sets it and the runnable lowers it.
     */
    private var countdownTime: Long = 0
    var handler=Handler()

    /**
     * Fires once a second, subtracts 1000 ms, clamps the value at zero and rewrites the
     * remaining-time label.
     */
    var runnable= object :Runnable{
        override fun run() {
            countdownTime-=1000
            if (countdownTime<0) countdownTime=0
            SimpleDateFormat("HH:mm:ss")
            val s=ToolUtil.formatUsToString2(countdownTime*1000)
            findViewById<TextView>(R.id.tv_order_time).text="剩余$s"+"订单自动关闭"
            // The runnable reposts itself until the countdown reaches zero; onDestroy also
            // removes it.
            if (countdownTime>0) handler.postDelayed(this,1000)
        }
    }
    override fun getLayoutId(): Int {
       return R.layout.activity_order_detail
    }

    override fun init() {
       findViewById<TextView>(R.id.tv_title).text="订单详情"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               finish()
            }
        })
        // A missing extra yields the default 0, so the order id becomes "0".
        orderId= intent.getIntExtra("orderId",0).toString()

        val manager= LinearLayoutManager(context)
        manager.orientation=LinearLayoutManager.VERTICAL
        adapter=OrderDetailAdapter(R.layout.item_order_detail,null)
        findViewById<RecyclerView>(R.id.rv_order_detail).layoutManager=manager
        findViewById<RecyclerView>(R.id.rv_order_detail).adapter=adapter
        mPresenter=UserPresenter(UserModel(),this,SchedulerProvider.getInstance())
        // The response arrives later in onSuccess(Any) and fills the views and flags that the
        // listeners below rely on.
        mPresenter.getOrderDetail(SharedPreferencesUtil.getToken(),orderId!!)

        findViewById<RelativeLayout>(R.id.rl_call).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                ToolUtil.dialPhone(context,phone)
            }
        })

        // The same button serves three actions, and each flag that is true opens its own
        // confirmation dialog. Only the confirm button calls the presenter; the negative button
        // just closes the dialog.
        findViewById<TextView>(R.id.tv_cancle_order).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               if (isDrop!!){
                   val builder=AlertDialog.Builder(context)
                   builder.setTitle("确定删除订单吗?").setPositiveButton("确定",object : DialogInterface.OnClickListener{
                       override fun onClick(p0: DialogInterface?, p1: Int) {
                           p0!!.dismiss()
                           mPresenter.delOrder(SharedPreferencesUtil.getToken(),orderId!!)
                       }

                   }).setNegativeButton("取消",object : DialogInterface.OnClickListener{
                       override fun onClick(p0: DialogInterface?, p1: Int) {
                           p0!!.dismiss()
                       }

                   })
                   builder.create().show()
               }
                if (isCancle!!){
                    val builder=AlertDialog.Builder(context)
                    builder.setTitle("确认取消订单吗?").setPositiveButton("确定",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            p0!!.dismiss()
                            mPresenter.cancleOrder(SharedPreferencesUtil.getToken(),orderId!!)
                        }

                    }).setNegativeButton("取消",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            p0!!.dismiss()
                        }

                    })
                    builder.create().show()

                }
                if (isReceive!!){
                    val builder=AlertDialog.Builder(context)
                    builder.setTitle("确认收货吗?").setPositiveButton("确定",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            p0!!.dismiss()
                            mPresenter.confirmReceipt(SharedPreferencesUtil.getToken(),orderId!!)
                        }

                    }).setNegativeButton("取消",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            p0!!.dismiss()
                        }

                    })
                    builder.create().show()

                }
            }
        })

        findViewById<TextView>(R.id.tv_pay).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Uses the price and pay serial number stored from the last detail response, and
                // the Listner instance receives whichever payment option the user picks.
                val terms=PopPaymentTerms(price!!.toDouble(),paySn!!)
                terms.setListener(Listner())
                terms.show(supportFragmentManager,"pay")
            }

        })
    }

    /**
     * Error message from a payment tool, shown as a toast.
     */
    override fun onError(p0: String?) {
        ToastUtil.toast(context,p0!!)
    }

    /**
     * A payment tool reported success, so the details are fetched again to show the new order
     * state.
     */
    override fun onSuccess(p0: String?) {
        mPresenter.getOrderDetail(SharedPreferencesUtil.getToken(),orderId!!)
    }

    /**
     * Each branch handles one response type; the types are tested in order and only the first
     * match runs.
     */
    override fun onSuccess(any: Any) {
        if (any is OrderDetailBean){
            findViewById<TextView>(R.id.tv_order_status).text=any.order_info.state_desc
            phone=any.order_info.store_phone
            paySn=any.order_info.pay_sn
            findViewById<TextView>(R.id.tv_order_name).text="收件人:"+any.order_info.reciver_name
            findViewById<TextView>(R.id.tv_order_address).text="收货地址："+any.order_info.reciver_addr
            findViewById<TextView>(R.id.tv_order_userphone).text=any.order_info.reciver_phone
            findViewById<TextView>(R.id.tv_order_shop_name).text=any.order_info.store_name
            adapter.setNewData(any.order_info.goods_list)
            price=any.order_info.real_pay_amount.toString()
            findViewById<TextView>(R.id.tv_order_detail_no).text=getString(R.string.str_order_no)+any.order_info.order_sn
            findViewById<TextView>(R.id.tv_order_createtime).text=getString(R.string.str_create_time)+any.order_info.add_time
            // The creation time feeds the auto-close countdown.
            getTimeDuring(any.order_info.add_time)

            // The button text comes from whichever flag is checked last, in the order cancel,
            // receive, drop. If both cancel and drop are true, for example, the label reads
            // delete, yet a click opens both dialogs.
            isCancle=any.order_info.isIf_cancel
            if (isCancle!!){
                findViewById<TextView>(R.id.tv_cancle_order).text="取消订单"
                findViewById<TextView>(R.id.tv_cancle_order).visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_deliver_info).visibility=View.GONE
            }
            isReceive=any.order_info.isIf_receive
            if (isReceive!!){
                findViewById<TextView>(R.id.tv_cancle_order).text="确认收货"
                findViewById<TextView>(R.id.tv_cancle_order).visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_deliver_info).visibility=View.VISIBLE
            }
            isDrop=any.order_info.isIf_drop
            if (isDrop!!){
                findViewById<TextView>(R.id.tv_cancle_order).text="删除订单"
                findViewById<TextView>(R.id.tv_cancle_order).visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_deliver_info).visibility=View.VISIBLE
            }
            // Only an order awaiting payment shows the pay button and the countdown label.
            isPay=any.order_info.isIf_pay
            if (isPay!!){
                findViewById<TextView>(R.id.tv_pay).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_order_time).visibility=View.VISIBLE
            }
            else{
                findViewById<TextView>(R.id.tv_pay).visibility=View.GONE
                findViewById<TextView>(R.id.tv_order_time).visibility=View.GONE
            }

            // With no action available, the whole status bar is hidden.
            if (!isReceive!!&&!isCancle!!&&!isDrop!!&&!isPay!!){
                findViewById<RelativeLayout>(R.id.rl_order_status).visibility=View.GONE
            }
            // Delivery tracking is fetched only for orders that can be received or deleted, the
            // same cases that make the delivery row visible.
            if (isReceive!!||isDrop!!){
                mPresenter.getDeliverInfo(orderId!!)
            }

        }
        else if (any is ResponseString){
            // A ResponseString from any request lands here: the list screen is told to refresh
            // through EventBus, and then this screen closes.
            ToastUtil.toast(context,any.message)
            EventBus.getDefault().post(OrderRefreshEvent(true))
            finish()
        }
        else if (any is AlipayBean){
            AliPayTool.aliPay(thisactivity,any.result,this)
        }
        else if (any is WechaPayBean){
            // The signed fields from the server go unchanged to the WeChat SDK call, and its
            // outcome comes back through onSuccess(String?) or onError.
            WechatPayTools.wechatPayApp(context,any.appid,any.mch_id,any.prepay_id,any.nonce_str,any.timestamp,any.sign,this)
        }
        else if (any is ResponseString){
            ToastUtil.toast(context,any.message)
            mPresenter.getOrderDetail(SharedPreferencesUtil.getToken(),orderId!!)
        }
        else if (any is HasSetPwd){
            if (any.isState){
                // The user has a payment password, so it is asked for before paying from the
                // account balance.
                showPayFragment()
            }
            else{
                ToastUtil.toast(context,"请设置支付密码")
            }

        }
        else if (any is CheckPay){
            if (any.isState){
                // The password check passed, so the account payment is requested with the stored
                // pay serial number.
                mPresenter.cardVolumePay(paySn)
            }else{
                ToastUtil.toast(context,"请输入正确的支付密码")
            }
        }
        else if (any is DeliverInfo){
            // Shows only the first delivery entry, when there is one.
            if (any.deliver_info.isNotEmpty())
                findViewById<TextView>(R.id.tv_deliver_info).text=any.deliver_info[0].time+any.deliver_info[0].status
        }

    }

    /**
     * The price text goes to PayFragment through its arguments bundle under the key extra_content.
     */
    private fun showPayFragment() {
        val bundle = Bundle()
        bundle.putString("extra_content", "支付：¥ " + price)
        val payFragment = PayFragment()
        payFragment.setArguments(bundle)
        // When the password entry is complete, it is sent for checking and the fragment closes.
        // The check result arrives as CheckPay.
        payFragment.setPaySuccessCallBack(PwdEdit.OnFinishListener { mPresenter.checkPayPwd(it);payFragment.dismiss() })
        payFragment.show(supportFragmentManager, "Pay")

    }

    /**
     * The string is parsed with the pattern yyyy-MM-dd HH:mm:ss, and on a parse failure no
     * countdown starts.
     */
    private fun getTimeDuring(timeCreate: String) {
        val format= SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val date=format.parse(timeCreate)
           // Remaining = timeout + creation time − now. For an order created 23 hours ago this is
           // 86,400,000 − 82,800,000 = 3,600,000 ms, one hour. If the order is more than 24 hours
           // old the value is negative, and the first tick clamps it to 0 and stops.
           countdownTime=chaoshiTime+date.time-Date().time
           // Clears any pending tick before starting a new one, because each detail reload calls
           // this again and two chains would otherwise each subtract a second per tick.
           handler.removeCallbacks(runnable)
           handler.postDelayed(runnable,1000)
        }catch (e:ParseException){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter, and removing the callback keeps the runnable from running after
        // the activity is gone.
        mPresenter.despose()
        handler.removeCallbacks(runnable)
    }

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context,msg)
    }


     // order auto-close timeout: 24 hours in milliseconds
     var chaoshiTime=86400000

    /**
     * Receives the payment popup's choices. Wallet and Alipay requests go out with the paySn the
     * popup hands back, and the replies come to onSuccess(Any).
     */
    inner class Listner:PopPaymentTerms.ClickListener{
        override fun cancleOrder() {
           finish()
            EventBus.getDefault().post(OrderRefreshEvent(true))
        }

        override fun wechatPay(paySn: String) {
            mPresenter.wechatPay(paySn)
        }

        override fun aliPay(paySn: String) {
           mPresenter.aliPay(paySn)
        }

        /**
         * Account payment first asks whether a payment password exists; the HasSetPwd branch
         * continues the flow.
         */
        override fun accountPay(paySn: String) {
            mPresenter.hasPayPwd()
        }

    }

}
