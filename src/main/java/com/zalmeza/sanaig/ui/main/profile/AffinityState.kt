package com.zalmeza.sanaig.ui.main.profile

/**
 * 好感度状态
 */
data class AffinityState(val affinity: String? = null)
