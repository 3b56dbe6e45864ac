/*
 * Shows a paged, pull-to-refresh list of mall orders for one status tag and lets the user cancel,
 * delete, confirm receipt of or pay for an order. The tag comes from the arguments written by
 * instance, and setViewData creates the presenter, registers with EventBus and asks for page 1.
 * Results come back through onSuccess(Any) or onFailureMsg. Most actions that change orders end in
 * the same reset: page counter to 1, list cleared, adapter notified, page 1 fetched again.
 * mAdapter and mPresenter are lateinit, set only in findViewById and setViewData, so those must
 * run before setClickEvent, onEvent or any result callback.
 */
package com.calrabex.componet.usercenter.order

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrabex.R
import com.calrabex.adapter.MallOrderAdapter
import com.calrabex.base.BaseFragment
import com.calrabex.base.SpaceItemDecoration
import com.calrabex.bean.AlipayBean
import com.calrabex.bean.OrdersBean
import com.calrabex.bean.ResponseString
import com.calrabex.bean.WechaPayBean
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.msgevent.OrderRefreshEvent
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.paytool.OnSuccessAndErrorListener
import com.calrabex.paytool.alipay.AliPayTool
import com.calrabex.paytool.wechat.WechatPayTools
import com.calrabex.utils.ConstantUtils
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.calrabex.view.PopPaymentTerms
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MallOrderFragment :BaseFragment(), OnSuccessAndErrorListener {

    /**
     * Called by the WeChat and Alipay tools when payment succeeds; page 1 is reloaded so the paid
     * order shows its new status.
     */
    override fun onSuccess(s: String?) {
        mCurrentPage = 1
        list.clear()
        mAdapter.notifyDataSetChanged()
        mPresenter.getOrders(SharedPreferencesUtil.getToken(), mTag, mCurrentPage)
    }

    override fun onError(s: String?) {
        // The !! throws if a payment tool reports an error with a null message.
        ToastUtil.toast(mActivity,s!!)
    }

    companion object {

        /**
         * The tag is stored under ConstantUtils.TAG_FRAGMENT and read back in setLayoutView, which
         * fails if the fragment was built without it.
         */
        fun instance(tag: String): MallOrderFragment {
            val fragment = MallOrderFragment()
            val args = Bundle()
            args.putString(ConstantUtils.TAG_FRAGMENT, tag)
            fragment.arguments = args

            return fragment
        }
    }

    private var mTag: String? = null
    private lateinit var mPresenter: UserPresenter
    private lateinit var mAdapter: MallOrderAdapter
    private lateinit var mview: View
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Page numbers start at 1 and go up by one per load-more.
     */
    private var mCurrentPage = 1
    /**
     * Taken from the last page response and checked before any load-more request is sent.
     */
    private var isHasMore:Boolean = false
    /**
     * Set by pull-to-refresh and cleared only by the load-more listener, so it can stay true long
     * after a refresh ends.
     */
    private var isRefresh:Boolean = false
    /**
     * True only while a load-more request is in flight, and cleared by whichever result arrives.
     */
    private var isLoadMore:Boolean = false
    /**
     * Holds every loaded page in order and is the list handed to the adapter.
     */
    private var list: MutableList<OrdersBean.OrderlistBean> = ArrayList<OrdersBean.OrderlistBean>()

    override fun setLayoutView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mview = inflater!!.inflate(R.layout.fragment_mall_order,container,false)
        mTag = arguments!!.getString(ConstantUtils.TAG_FRAGMENT)
        return mview

    }

    /**
     * Lets other screens ask for a reload by posting OrderRefreshEvent; it runs on the main thread
     * because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(orderRefreshEvent: OrderRefreshEvent) {
        if (orderRefreshEvent.isNeedRefresh) {
            mCurrentPage = 1
            list.clear()
            mAdapter.notifyDataSetChanged()
            mPresenter.getOrders(SharedPreferencesUtil.getToken(), mTag, mCurrentPage)
        }
    }


    override fun findViewById(view: View) {
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view.findViewById<RecyclerView>(R.id.rv_mall_order).layoutManager = linearLayoutManager
        // The adapter starts with no data, so the empty-order view shows until a page arrives.
        mAdapter = MallOrderAdapter(R.layout.item_mall_order, null)
        val emptyView = View.inflate(mActivity, R.layout.layout_empty_order, null)
        mAdapter.setEmptyView(emptyView)
        view.findViewById<RecyclerView>(R.id.rv_mall_order).adapter = mAdapter
        // The dimension is converted to whole pixels for the gap between rows.
        val spaceHeight = mActivity.resources.getDimension(R.dimen.dp_3).toInt()
        view.findViewById<RecyclerView>(R.id.rv_mall_order).addItemDecoration(SpaceItemDecoration(spaceHeight))
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_mall_order)
    }

    override fun setViewData(view: View?) {
        mPresenter = UserPresenter(UserModel(), this,SchedulerProvider.getInstance())
        // Paired with unregister in onDestroy, so events stop once the fragment is destroyed.
        EventBus.getDefault().register(this)
        mPresenter.getOrders(SharedPreferencesUtil.getToken(), mTag, mCurrentPage)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.despose()
    }
    override fun setClickEvent(view: View) {
        mAdapter.setmListener(ItemStatusListener())
        view.findViewById<SmartRefreshLayout>(R.id.refresh_mall_order).setOnRefreshListener(OnRefreshListener {
                isRefresh = true
                mCurrentPage = 1
                // The list is cleared before the request so the new page 1 is not added under the
                // old rows.
                list.clear()
                mAdapter.notifyDataSetChanged()
                mPresenter.getOrders(SharedPreferencesUtil.getToken(), mTag, mCurrentPage)
        })
        view.findViewById<SmartRefreshLayout>(R.id.refresh_mall_order).setEnableLoadmore(true)
        view.findViewById<SmartRefreshLayout>(R.id.refresh_mall_order).setOnLoadmoreListener (OnLoadmoreListener{
            isRefresh = false
            // If the last response said there are no more pages, no request is sent and the footer
            // shows the no-more-data state instead.
            if(isHasMore){
                mCurrentPage += 1
                isLoadMore = true
                mPresenter.getOrders(SharedPreferencesUtil.getToken(), mTag, mCurrentPage)
            }else{
                view.findViewById<SmartRefreshLayout>(R.id.refresh_mall_order).finishLoadmoreWithNoMoreData()
            }
        })
    }

    /**
     * Presenter results are told apart by their type.
     */
    override fun onSuccess(successObj: Any) {
        if(successObj is OrdersBean){
            val ordersBean = successObj
            isHasMore = ordersBean.isHasmore
            // Pages are appended, so after two pages of 10 rows the list holds 20.
            list.addAll(ordersBean.orderlist)
            mAdapter.setNewData(list)
            // isRefresh is checked before isLoadMore, so while it stays true a load-more result
            // stops the refresh indicator and leaves isLoadMore set.
            if(isRefresh){
                refreshLayout.finishRefresh(true)
            }else if(isLoadMore) {
                isLoadMore = false
                refreshLayout.finishLoadmore(true)
            }
        }else if(successObj is ResponseString){
            val bean = successObj

            ToastUtil.toast(mActivity,bean.getMessage())
            mCurrentPage = 1
            list.clear()
            mAdapter.notifyDataSetChanged()
            mPresenter.getOrders(SharedPreferencesUtil.getToken(), mTag, mCurrentPage)
        }else if(successObj is WechaPayBean){
            val bean = successObj
            val appid = bean.appid
            val partnerid = bean.mch_id
            val prepayid = bean.prepay_id
            val noncestr = bean.nonce_str
            val timestamp = bean.timestamp
            val sign = bean.sign

            WechatPayTools.wechatPayApp(mActivity,appid,partnerid,prepayid,noncestr,timestamp,sign,this)
        }else if(successObj is AlipayBean) {
            val bean = successObj
            // The result string is passed unchanged to the Alipay tool as the signed order string.
            val paySign = bean.result
            AliPayTool.aliPay(mActivity,paySign,this)
        }else if(successObj is ResponseString){
            val bean = successObj
            ToastUtil.toast(context!!,bean.getMessage())
            mCurrentPage = 1
            list.clear()
            mAdapter.notifyDataSetChanged()
            mPresenter.getOrders(SharedPreferencesUtil.getToken(), mTag, mCurrentPage)
        }
    }

    /**
     * On failure of a page-1 request the list is emptied, so the adapter shows the empty-order
     * view; a failed later page steps the page counter back and keeps the loaded pages. Whichever
     * indicator is active is then stopped.
     */
    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(mActivity,msg)
        if(isLoadMore){
            // For example, if page 3 fails the counter goes back to 2, so the next pull-up asks
            // for page 3 again.
            mCurrentPage -= 1
        }else if(mCurrentPage == 1){
            list.clear()
            mAdapter.setNewData(list)
        }
        if(isRefresh){
            refreshLayout.finishRefresh()
        }
        if(isLoadMore){
            isLoadMore = false
            refreshLayout.finishLoadmore()
        }
    }

    /**
     * Handles the order-row buttons from the adapter; cancel, delete and confirm receipt each ask
     * for confirmation in a dialog before calling the presenter.
     */
    internal inner class ItemStatusListener : MallOrderAdapter.OnItemStatusListener {

        override fun cancleOrder(orderId: String?) {

            val builder = AlertDialog.Builder(mActivity)
            builder.setTitle("确定取消订单吗?")
                .setPositiveButton("确定") { dialog, which ->
                    dialog.dismiss()
                    // Nothing is sent to the server unless the positive button is pressed; the
                    // result comes back through onSuccess.
                    mPresenter.cancleOrder(SharedPreferencesUtil.getToken(),orderId)
                    }
                    .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
            builder.create().show()
        }

        override fun payOrder(paySn: String, payAmount: Double) {
            // Opens the payment method popup for this order's pay serial and amount; Listner gets
            // the user's choice.
            val opas = PopPaymentTerms(payAmount, paySn)
            opas.setListener(Listner())
            opas.show(fragmentManager, "pay")
        }

        override fun deleteOrder(orderId: String?) {
            val builder = AlertDialog.Builder(mActivity)
            builder.setTitle("确定删除订单吗?")
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        mPresenter.delOrder(SharedPreferencesUtil.getToken(),orderId)
                    }
                    .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
            builder.create().show()
        }

        override fun confirmReceipt(orderId: String?) {
            val builder = AlertDialog.Builder(mActivity)
            builder.setTitle("确定收货吗?")
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        mPresenter.confirmReceipt(SharedPreferencesUtil.getToken(),orderId)
                    }
                    .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
            builder.create().show()
        }
    }

    /**
     * Turns the popup choice into a presenter payment request whose response reaches onSuccess as
     * a WechaPayBean or AlipayBean.
     */
    inner class Listner : PopPaymentTerms.ClickListener {
        override fun cancleOrder()
        {
            // Closing the popup without paying is reported to the user as a failed payment.
            ToastUtil.toast(mActivity,"支付失败")
        }
        override  fun wechatPay(paySn: String) {
            mPresenter.wechatPay(paySn)
        }

        override fun aliPay(paySn: String) {
            mPresenter.aliPay(paySn)
        }

        override  fun accountPay(paySn: String) {
            mPresenter.cardVolumePay(paySn)
        }
    }
}
