/*
 * Shows a short toast, either from literal text or from an Int passed to Toast.makeText as a
 * string resource id.
 */
package com.calrabex.utils

import android.content.Context
import android.widget.Toast

class ToastUtil {
    companion object {
        fun toast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun toast(context: Context, message: Int) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
