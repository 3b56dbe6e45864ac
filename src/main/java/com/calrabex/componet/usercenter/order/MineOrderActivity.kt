/*
 * Hosts the order list screen, where four MallOrderFragment instances, one per order state, sit in
 * a shared container and are switched by a top radio group. init clears fragments the manager
 * restored, then reads the ConstantUtils.TAG_FRAGMENT string extra to pick the starting tab.
 * showFragment hides the tracked currentFragment, creates the selected tab's fragment through
 * MallOrderFragment.instance on first use, shows it and commits, so each tab keeps a single
 * instance for the activity's life. The fields must agree with currentFragment, since that is the
 * only record of what is on screen.
 */
package com.calrabex.componet.usercenter.order

import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.base.BaseFragment
import com.calrabex.utils.ConstantUtils

class MineOrderActivity:BaseActivity() {
    var currentFragment: BaseFragment? = null
    var mallOrderFragment: MallOrderFragment? = null
    var mallUnpaidOrderFragment: MallOrderFragment? = null
    var mallUnexpressOrderFragment: MallOrderFragment? = null
    /**
     * Each of these four fields caches the fragment for one tab and stays null until that tab is
     * first selected.
     */
    var mallUnreceivedOrderFragment: MallOrderFragment? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    override fun init() {
        // Restored fragments would not be in the null cache fields, so they are removed to keep
        // showFragment from stacking duplicates in the container.
        val restored = supportFragmentManager.beginTransaction()
        for (f in supportFragmentManager.fragments) if (f is BaseFragment) restored.remove(f)
        restored.commitAllowingStateLoss()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text="我的订单"
        findViewById<RadioGroup>(R.id.UILayoutTopNav).setOnCheckedChangeListener { group, checkedId ->
            showFragment(checkedId)
        }
        val string = intent.getStringExtra(ConstantUtils.TAG_FRAGMENT)

        // A missing extra or one matching none of the four constants shows no fragment, leaving
        // the container empty until a tab is tapped.
        if (string == ConstantUtils.ORDER_STAET_ALL){
            showFragment(R.id.UIRadioOrderAll)
        }else if (string == ConstantUtils.ORDER_STAET_UNPAID){
            showFragment(R.id.UIRadioOrderUnpaid)
            // Setting the button checked fires the group listener, which calls showFragment again
            // with the same id; that second call hides and re-shows the cached fragment in one
            // transaction, so it stays visible and no second instance is made.
            findViewById<RadioButton>(R.id.UIRadioOrderUnpaid).isChecked=true
        }else if (string == ConstantUtils.ORDER_STAET_PAID){
            showFragment(R.id.UIRadioOrderPaid)
            findViewById<RadioButton>(R.id.UIRadioOrderPaid).isChecked=true
        }else if (string == ConstantUtils.ORDER_STAET_UNRECEIVED){
            showFragment(R.id.UIRadioOrderUnreceived)
            findViewById<RadioButton>(R.id.UIRadioOrderUnreceived).isChecked=true

        }

    }
    fun showFragment(selectId: Int) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // On the first call there is nothing to hide yet.
        if (currentFragment != null) {
            beginTransaction.hide(currentFragment!!)
        }
        when (selectId) {
            R.id.UIRadioOrderAll -> {
                // For example, the first Unpaid selection builds a fragment with
                // ORDER_STAET_UNPAID and adds it, while a later one only shows the stored
                // instance.
                mallOrderFragment = if (mallOrderFragment == null) {
                    MallOrderFragment.instance(ConstantUtils.ORDER_STAET_ALL).apply {
                        beginTransaction.add(R.id.UIContainer, this)
                        mallOrderFragment = this
                    }
                } else {
                    mallOrderFragment
                }

                beginTransaction.show(mallOrderFragment!!).commit()
                currentFragment = mallOrderFragment
            }
            R.id.UIRadioOrderUnpaid -> {
                mallUnpaidOrderFragment = if (mallUnpaidOrderFragment == null) {
                    MallOrderFragment.instance(ConstantUtils.ORDER_STAET_UNPAID).apply {
                        beginTransaction.add(R.id.UIContainer, this)
                        mallUnpaidOrderFragment = this
                    }
                } else {
                    mallUnpaidOrderFragment
                }

                beginTransaction.show(mallUnpaidOrderFragment!!).commit()
                currentFragment = mallUnpaidOrderFragment
            }
            R.id.UIRadioOrderPaid -> {
                // mallUnexpressOrderFragment is the field that backs the Paid tab, built with
                // ORDER_STAET_PAID.
                mallUnexpressOrderFragment = if (mallUnexpressOrderFragment == null) {
                    MallOrderFragment.instance(ConstantUtils.ORDER_STAET_PAID).apply {
                        beginTransaction.add(R.id.UIContainer, this)
                        mallUnexpressOrderFragment = this
                    }
                } else {
                    mallUnexpressOrderFragment
                }

                beginTransaction.show(mallUnexpressOrderFragment!!).commit()
                currentFragment = mallUnexpressOrderFragment
            }

            R.id.UIRadioOrderUnreceived -> {
                mallUnreceivedOrderFragment = if (mallUnreceivedOrderFragment == null) {
                    MallOrderFragment.instance(ConstantUtils.ORDER_STAET_UNRECEIVED).apply {
                        beginTransaction.add(R.id.UIContainer, this)
                        mallUnreceivedOrderFragment = this
                    }
                } else {
                    mallUnreceivedOrderFragment
                }

                // currentFragment is updated after the commit so that the next selection hides
                // this fragment.
                beginTransaction.show(mallUnreceivedOrderFragment!!).commit()
                currentFragment = mallUnreceivedOrderFragment
            }
        }
    }
}
