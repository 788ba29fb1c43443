package com.zalmeza.sanaig.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import autodispose2.AutoDispose
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A screen's view model is the AutoDispose scope of the work it starts: clearing it with its
 * screen ends that work, and work bound after that fails instead of running unscoped.
 */
@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    @Test
    fun viewModelScopeEndsWhenItsScreenIsDestroyed() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val viewModel = ViewModelProvider(screen.get())[BaseViewModel::class.java]
        var disposed = false
        Observable.never<Any>().doOnDispose { disposed = true }
            .to(AutoDispose.autoDisposable(viewModel)).subscribe()
        assertEquals(AutoDisposeViewModel.LifecycleState.CREATED, viewModel.peekLifecycle())
        assertFalse(disposed)

        screen.pause().stop().destroy()

        assertEquals(AutoDisposeViewModel.LifecycleState.CLEARED, viewModel.peekLifecycle())
        assertTrue(disposed)
        var error: Throwable? = null
        Observable.just(1).to(AutoDispose.autoDisposable(viewModel)).subscribe({}, { error = it })
        assertEquals("ViewModel is already cleared", error?.message)
    }
}
