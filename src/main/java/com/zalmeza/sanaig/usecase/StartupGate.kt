/*
 * Gates a SessionUseCase's startup work as both an RxJava Predicate and Function, and kind chooses
 * the test. test reads the stored user stage and the owner's session flags. apply ignores its
 * input and starts the STARTUP bills request.
 */
package com.zalmeza.sanaig.usecase

import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.SwitchCallback
import kotlin.Unit as NoOpObject
import io.reactivex.rxjava3.functions.Function as ValueMapper
import io.reactivex.rxjava3.functions.Predicate as ValuePredicate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.retry.RetryWithDelayFactory
import kotlin.jvm.internal.Ref
import app.session.AppPrefs

class StartupGate(
    val owner: SessionUseCase,
    val kind: Int,
) : ValueMapper<Any, Observable<*>>, ValuePredicate<Any> {
    override fun test(value: Any): Boolean {
        var passed = true
        val owner = this.owner
        when (this.kind) {
            // Kind 0 fails if the stage isn't initialized, or if owner has no location and
            // kUserRejectLocation isn't set. For example, a null location with that flag true
            // still passes once the stage is initialized.
            0 -> {
                // The cast throws for anything but Unit or null, as do the casts in the other
                // branches and in apply, so the upstream must emit Unit.
                val event: NoOpObject? = value as NoOpObject?
                if (owner.location == null && !AppPrefs.prefs.getBoolean("kUserRejectLocation", false)
                    || !UserRepository.Companion.isStageInitialized()
                ) {
                    passed = false
                }
            }
            // Kind 1 passes only for an initialized stage while owner isn't logged in.
            1 -> {
                val event: NoOpObject? = value as NoOpObject?
                if (!UserRepository.Companion.isStageInitialized() || owner.loggedIn) {
                    passed = false
                }
            }
            else -> {
                // Every other kind needs an initialized stage and refresh enabled, with owner not
                // active.
                val event: NoOpObject? = value as NoOpObject?
                if (!UserRepository.Companion.isStageInitialized() || !owner.refreshEnabled || owner.active) {
                    passed = false
                }
            }
        }
        return passed
    }

    override fun apply(value: Any): Observable<*> {
        val event: NoOpObject? = value as NoOpObject?
        val startupStream = ApiRepository.fetchBills("STARTUP").retryWhen(RetryWithDelayFactory(Ref.IntRef(), 3, true))
        val callback: SwitchCallback = SwitchCallback(28)
        return startupStream.onErrorResumeNext(callback as Function<Throwable, ObservableSource<NoOpObject>>)
    }
}
