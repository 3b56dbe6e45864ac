/*
 * Callbacks through which a presenter reports loading, results and errors to a screen.
 */
package com.calrabex.base

interface IBaseView {

    fun showProgress()

    fun onSuccess(successObj : Any)

    fun onFailureMsg(msg : String)

    fun hideProgress()
}
