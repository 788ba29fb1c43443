/*
 * Profile screen state; the defaults mean idle, no error and no user.
 */
package com.zalmeza.sanaig.ui.main.profile

import com.zalmeza.sanaig.library.model.User

data class ProfileViewState(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val user: User? = null
)
