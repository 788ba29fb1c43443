/*
 * Gives a ViewModel a two-state AutoDispose scope. A BehaviorSubject starts at CREATED, and
 * onCleared pushes CLEARED into it. Through correspondingEvents, requestScope maps the current
 * state to its end state, so bound streams end when CLEARED is emitted. Once the model is cleared,
 * that mapping throws.
 */
package com.zalmeza.sanaig.base

import androidx.lifecycle.ViewModel
import autodispose2.lifecycle.CorrespondingEventsFunction as ScopeConfig
import autodispose2.lifecycle.LifecycleScopeProvider as ScopeStateProvider
import autodispose2.lifecycle.LifecycleScopes
import io.reactivex.rxjava3.core.CompletableSource as ScopeSource
import io.reactivex.rxjava3.core.Observable as EventStream
import io.reactivex.rxjava3.internal.operators.observable.ObservableHide as o00O0O_2
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * AutoDispose的ViewModel基类
 */
open class AutoDisposeViewModel : ViewModel(), ScopeStateProvider<AutoDisposeViewModel.LifecycleState> {
    companion object {
        // CREATED 对应的结束状态为 CLEARED
        private val scopeConfig: ScopeConfig<LifecycleState> =
            ScopeConfig { state ->
                when (state) {
                    // A scope opened while CREATED ends on CLEARED; every other state means the
                    // model was already cleared.
                    LifecycleState.CREATED -> LifecycleState.CLEARED
                    else -> throw IllegalStateException("ViewModel is already cleared")
                }
            }
    }

    /**
     * A BehaviorSubject keeps the latest state, so peekLifecycle and new subscribers see it
     * immediately.
     */
    private val stateSubject: BehaviorSubject<LifecycleState> =
        BehaviorSubject.createDefault(LifecycleState.CREATED)


    /**
     * 返回 作用域状态
     */
    override fun peekLifecycle(): LifecycleState? {
        return stateSubject.value
    }

    /**
     * 返回 状态流
     */
    override fun lifecycle(): EventStream<LifecycleState> {
        // Wrapping hides the subject, so callers get a read-only stream and cannot cast it back to
        // push states.
        return o00O0O_2(stateSubject)
    }

    /**
     * 返回 配置
     */
    override fun correspondingEvents(): ScopeConfig<LifecycleState> {
        return scopeConfig
    }

    override fun requestScope(): ScopeSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }


    /**
     * 清除时回调
     */
    override fun onCleared() {
        // 发送清除状态
        stateSubject.onNext(LifecycleState.CLEARED)
        // CLEARED is emitted before super.onCleared, so scoped subscriptions are disposed as part
        // of clearing.
        super.onCleared()
    }


    /**
     * 声明周期状态
     */
    enum class LifecycleState {
        CREATED,
        CLEARED
    }
}
