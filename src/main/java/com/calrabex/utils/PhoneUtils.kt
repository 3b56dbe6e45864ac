package com.calrabex.utils

/**
 * Checks on contact details typed by the user.
 */
class PhoneUtils {
    companion object {
        private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

        fun isEmailAddress(email: String): Boolean {
            return EMAIL.matches(email)
        }
    }
}
