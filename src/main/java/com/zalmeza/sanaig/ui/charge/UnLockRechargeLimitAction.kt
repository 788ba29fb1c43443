package com.zalmeza.sanaig.ui.charge

import androidx.camera.core.impl.o00O0O_2
import androidx.camera.core.impl.OooOO0_2
import com.luck.picture.lib.OooO0o_2

import autodispose2.autoDispose
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Observable as RxObservable

class UnLockRechargeLimitAction(private val model: UnLockRechargeLimitViewModel) :
    () -> Unit {
    override fun invoke() {
        // A single Unit drives the chain once per invoke. Every call makes a new subscription
        // bound to the view model's scope.
        RxObservable.just(Unit).doOnNext(OooOO0_2(16, model))
            .flatMap(OooO0o_2(15, model) as Function<Any, RxObservable<Any>>)
            .let {
                it.autoDispose(model)
                    .subscribe(o00O0O_2(16, model))
            }
    }
}
