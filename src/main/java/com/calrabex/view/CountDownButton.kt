/*
 * Turns a button into a resend countdown for a verification code. start disables clicks, swaps the
 * background and relabels the button once a second on the main thread. When the count passes zero,
 * or the view is detached while ticking, stop disposes the timer and restores the retry label,
 * background and clickability. stop reads the lateinit disposable, so start must run first.
 */
package com.calrabex.view

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

import com.calrabex.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CountDownButton @JvmOverloads constructor(mContext: Context, mAttributes: AttributeSet? = null, mDefStyleAttr: Int = R.attr.buttonStyle) : AppCompatButton(mContext, mAttributes, mDefStyleAttr) {
    var count: Int = 59
    lateinit var subscribe: Disposable

    fun start() {
        setClickable(false)
        setText((count + 1).toString() + "s")
        setBackgroundResource(R.drawable.bg_enable_vercode)
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Ticks begin at 0 one second after start, so with count 59 the label goes
                    // 60s, 59s … 0s, and tick 60 gives -1 and stops.
                    val countdown = count - it;
                    if (countdown < 0) {
                        stop()
                        return@subscribe
                    }
                    setText(countdown.toString() + "s")
                }
    }

    fun stop() {
        subscribe.dispose()
        setText("重新获取验证码")
        setClickable(true)
        setBackgroundResource(R.drawable.bg_vercode)
    }

    override fun onDetachedFromWindow() {
        // The check keeps a button that was never started or has already stopped from reading the
        // uninitialized disposable or resetting twice.
        if (::subscribe.isInitialized && !subscribe.isDisposed) {
            stop()
        }
        super.onDetachedFromWindow()
    }
}
