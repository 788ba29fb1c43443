package com.zalmeza.sanaig.library.network.model.request

import com.zalmeza.sanaig.library.model.SLocation

/** The periodic heartbeat, with the current location when known. */
data class HeartBeatRequest(private val location: SLocation?)

/** Keeps the call room of uid alive. */
data class ReportG2StatusRequest(private val uid: Long)

/** Where a profile update comes from: the registration wizard or the profile editor. */
enum class UpdateSource { WIZARD, PROFILE }
