package com.zalmeza.sanaig.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.internal.operators.observable.o00O0O_2
import io.reactivex.rxjava3.subjects.OooO00o_2
import java.util.Objects
import lifecyclescope.AutoScopes
import lifecyclescope.ScopeConfig
import lifecyclescope.ScopeStateProvider
import reactive.EventStream
import reactive.ScopeSource

/**
 * AutoDispose的ViewModel基类
 */
open class AutoDisposeViewModel : ViewModel(), ScopeStateProvider<AutoDisposeViewModel.LifecycleState> {
    companion object {
        // CREATED 对应的结束状态为 CLEARED
        private val scopeConfig: ScopeConfig<LifecycleState> =
            ScopeConfig { state ->
                when (state) {
                    // Only CREATED maps to an end state; asking for the end of any later state
                    // throws.
                    LifecycleState.CREATED -> LifecycleState.CLEARED
                    else -> throw IllegalStateException("ViewModel is already cleared")
                }
            }
    }

    private val stateSubject: OooO00o_2<LifecycleState> =
        OooO00o_2(Objects.requireNonNull(LifecycleState.CREATED, "defaultValue is null"))


    /**
     * 返回 作用域状态
     */
    override fun getState(): LifecycleState {
        return stateSubject.OooOOo0()
    }

    /**
     * 返回 状态流
     */
    override fun getStateStream(): EventStream<LifecycleState> {
        return o00O0O_2(stateSubject)
    }

    /**
     * 返回 配置
     */
    override fun getScopeConfig(): ScopeConfig<LifecycleState> {
        return scopeConfig
    }

    override fun getScope(): ScopeSource {
        return AutoScopes.scopeOf(this)
    }


    /**
     * 清除时回调
     */
    override fun onCleared() {
        // 发送清除状态
        stateSubject.onNext(LifecycleState.CLEARED)
        // CLEARED is emitted before super.onCleared(), so anything bound to this scope ends first.
        super.onCleared()
    }


    /**
     * 声明周期状态
     */
    enum class LifecycleState {
        /**
         * CREATED is the only state a scope may start in; CLEARED is terminal.
         */
        CREATED,
        CLEARED
    }
}
