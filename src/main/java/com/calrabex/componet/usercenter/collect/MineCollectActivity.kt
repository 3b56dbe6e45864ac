/*
 * Shows a "my collect" screen that swaps between two collection fragments, shops and goods, chosen
 * by a radio group. init drops any BaseFragment the fragment manager restored, wires the back
 * button, title and radio group, then opens the shop tab first. showFragment keeps one lazily
 * created instance per tab in the fields and toggles them with hide/show in one transaction, with
 * mCurrentFragment recording which one to hide next time. The edit text view gets a confirmation
 * dialog on tap, but it is set to GONE here and again on each tab switch.
 */
package com.calrabex.componet.usercenter.collect

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.base.BaseFragment

class MineCollectActivity : BaseActivity() {

    /**
     * The fragment hidden at the start of the next showFragment call; null until the first tab is
     * shown.
     */
    private var mCurrentFragment:BaseFragment?=null
    private var mShopCollectFragment: ShopCollectFragment? = null
    private var mGoodCollectFragment: GoodCollectFragment? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_minecollect
    }

    override fun init() {
        val restored = supportFragmentManager.beginTransaction()
        // After recreation the manager brings back old fragments while the cached fields start
        // null, so without this removal showFragment would add a second copy on top of them. This
        // removal is queued before the showFragment commit below, so it runs first.
        for (f in supportFragmentManager.fragments) if (f is BaseFragment) restored.remove(f)
        restored.commitAllowingStateLoss()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text=getString(R.string.my_collect)
        findViewById<TextView>(R.id.tv_confirmandedit).text="清除失效宝贝"
        findViewById<TextView>(R.id.tv_confirmandedit).visibility= View.GONE
        findViewById<RadioGroup>(R.id.Rg_mine_collect).setOnCheckedChangeListener { _, checkId ->

            showFragment(checkId)

        }
        showFragment(R.id.Rb_collect_shop)

        findViewById<TextView>(R.id.tv_confirmandedit).setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("您确定清空所有失效宝贝吗？?")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                         })
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                         })


            val dialog = builder.create()
            dialog.show()
        }


    }

    /**
     * An id that matches neither branch leaves this transaction uncommitted, so the hide is
     * dropped and the current fragment stays visible.
     */
    fun showFragment(checkId:Int){
        val beginTransaction = supportFragmentManager.beginTransaction()
        mCurrentFragment?.let {
            beginTransaction.hide(it)
        }
        when(checkId){

            R.id.Rb_collect_shop -> {
                // The fragment is added only on first selection; later selections reuse the cached
                // instance, keeping its state while it is hidden.
                mShopCollectFragment = if (mShopCollectFragment == null) {
                    ShopCollectFragment().apply {
                        beginTransaction.add(R.id.UIContainer,this)
                        mShopCollectFragment = this
                    }
                } else {
                   mShopCollectFragment
                }

                beginTransaction.show(mShopCollectFragment!!).commit()
                mCurrentFragment = mShopCollectFragment

                findViewById<TextView>(R.id.tv_confirmandedit).visibility= View.GONE

            }
            R.id.Rb_collect_good -> {
                findViewById<TextView>(R.id.tv_confirmandedit).visibility= View.GONE


                mGoodCollectFragment = if (mGoodCollectFragment == null) {
                    GoodCollectFragment().apply {
                        beginTransaction.add(R.id.UIContainer,this)
                        mGoodCollectFragment = this
                    }
                } else {
                    mGoodCollectFragment
                }

                beginTransaction.show(mGoodCollectFragment!!).commit()
                mCurrentFragment = mGoodCollectFragment

            }
        }

    }

}
