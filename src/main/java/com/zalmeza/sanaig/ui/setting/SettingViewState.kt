package com.zalmeza.sanaig.ui.setting

import com.zalmeza.sanaig.library.model.HomeTown

/**
 * UI state of the settings screen.
 *
 * @property loading Whether an operation is in progress.
 * @property error The last error, if any.
 * @property location The current hometown.
 */
data class SettingViewState(
    val loading: Boolean = false,
    val error: Throwable? = null,
    val location: HomeTown? = null,
    val updated: Boolean = false,
    val isDelete: Boolean = false
)
