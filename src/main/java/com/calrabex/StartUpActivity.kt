/*
 * Shows a startup screen for two seconds, then opens MainActivity and closes itself. The timer
 * subscription is started in init and kept in a field so that onDestroy can cancel it.
 */
package com.calrabex

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class StartUpActivity : AppCompatActivity() {
    /**
     * Kept so that destroying the screen before the two seconds end cancels the pending switch to
     * MainActivity.
     */
    private var timerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        timerDisposable?.dispose()
        super.onDestroy()
    }


    @SuppressLint("CheckResult")
    fun init() {
        val mIntent = Intent(this,MainActivity::class.java)
        // The timer emits once, after two seconds. observeOn delivers that value on the main
        // thread, where the activity is started and finished.
        timerDisposable = Observable.timer(2, TimeUnit.SECONDS)
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe (object:Consumer<Long>{
                override fun accept(t: Long?) {
                    intent.putExtra("TAG",0)
                    startActivity(mIntent)
                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not return here.
                    finish()
                }
            })
    }
}
