package com.zalmeza.sanaig.usecase

import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.SwitchCallback
import common.NoOpObject
import functions.ValueMapper
import functions.ValuePredicate
import app.model.HumeUtils
import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import app.session.AppPrefs

class StartupGate(
    val owner: SessionUseCase,
    val kind: Int,
) : ValueMapper, ValuePredicate {
    /**
     * Every kind fails until the user's stage is INITIALIZED. Kind 0 also needs a known location
     * unless the user rejected location; && binds before ||. Kind 1 passes only while logged out.
     * Other kinds need refresh enabled and the owner inactive.
     */
    override fun test(value: Any?): Boolean {
        var passed = true
        val owner = this.owner
        when (this.kind) {
            0 -> {
                val event: NoOpObject? = value as NoOpObject?
                if (owner.location == null && !AppPrefs.storage.getBoolean("kUserRejectLocation", false)
                    || !UserRepository.Companion.isStageInitialized()
                ) {
                    passed = false
                }
            }
            1 -> {
                val event: NoOpObject? = value as NoOpObject?
                if (!UserRepository.Companion.isStageInitialized() || owner.isLoggedIn) {
                    passed = false
                }
            }
            else -> {
                val event: NoOpObject? = value as NoOpObject?
                if (!UserRepository.Companion.isStageInitialized() || !owner.isRefreshEnabled || owner.isActive) {
                    passed = false
                }
            }
        }
        return passed
    }

    /**
     * The incoming event is unused; every call builds a new stream from fetchBills("STARTUP").
     */
    override fun apply(value: Any?): Any {
        val event: NoOpObject? = value as NoOpObject?
        val startupStream = HumeUtils.createChannelFlow(ApiRepository.fetchBills("STARTUP"), 3, true)
        val callback: SwitchCallback = SwitchCallback(28)
        return o0OO00O_2(startupStream, callback)
    }
}
