package com.zalmeza.sanaig.ui.charge

import androidx.camera.core.impl.o00O0O_2
import androidx.camera.core.impl.OooOO0_2
import com.luck.picture.lib.OooO0o_2

import io.reactivex.rxjava3.internal.operators.observable.OooOOO_2

import rxcore.RxObservable
import rxscope.RevenueTracker

class UnLockRechargeLimitAction(private val model: UnLockRechargeLimitViewModel) :
    () -> Unit {
    override fun invoke() {
        // A single Unit drives the chain once per invoke. Every call makes a new subscription
        // bound to RevenueTracker.scope(model).
        OooOOO_2(RxObservable.just(Unit), OooOO0_2(16, model))
            .flatMap(OooO0o_2(15, model))
            .let {
                RevenueTracker.scope(model).bind(it)
                    .subscribe(o00O0O_2(16, model))
            }
    }
}
