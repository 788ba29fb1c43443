package com.zalmeza.sanaig.ui.youth

import androidx.lifecycle.ViewModel
import app.session.UserSession

/** The steps of the youth-mode password screen, passed as its kAction extra. */
enum class PasswordStep { SET_PASSWORD, REPEATED_PASSWORD, VERIFY_PASSWORD }

/**
 * The youth-mode password, kept in the user store: set (entered, then repeated) to turn youth mode
 * on, asked for again to turn it off.
 */
class YouthPasswordViewModel : ViewModel() {
    /**
     * Takes the password entered at step and tells whether it was accepted: SET keeps it, REPEATED
     * turns youth mode on when it matches the kept one, VERIFY turns youth mode off when it matches
     * the password youth mode was turned on with.
     */
    fun enter(step: PasswordStep, password: String?): Boolean {
        val store = UserSession.store ?: return false
        if (password.isNullOrEmpty()) return false
        return when (step) {
            PasswordStep.SET_PASSWORD -> {
                store.putString("kYouthPasswordNew", password)
                true
            }
            PasswordStep.REPEATED_PASSWORD -> (password == store.getString("kYouthPasswordNew", null)).also {
                if (it) store.putString("kYouthPassword", password).putBoolean("kYouthModeOpen", true)
            }
            PasswordStep.VERIFY_PASSWORD -> (password == store.getString("kYouthPassword", null)).also {
                if (it) store.putBoolean("kYouthModeOpen", false)
            }
        }
    }
}
