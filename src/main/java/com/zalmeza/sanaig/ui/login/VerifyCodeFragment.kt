/*
 * Shows the verification-code screen and shares a `LoginViewModel` scoped to the activity, so
 * other login screens see the same state. At view creation it shows the phone number and hands
 * code entry to `VerifyCodeInputListener`. It feeds resend clicks, mapped to that number, into
 * `provinceSubject` and back clicks into `avatarSubject`, and observes `resultEvent`. A 60-second
 * countdown locks the resend button; it is cancelled with the view, and a main-thread handler
 * restarts it on resume.
 */
package com.zalmeza.sanaig.ui.login

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.LiveDataDispatcher
import autodispose2.AutoDispose.autoDisposable
import com.jakewharton.rxbinding4.view.clicks
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseBindingFragment
import com.zalmeza.sanaig.databinding.FragmentLoginVerifycodeBinding
import com.zalmeza.sanaig.usecase.UserRepository

class VerifyCodeFragment : BaseBindingFragment<FragmentLoginVerifycodeBinding>(FragmentLoginVerifycodeBinding::inflate) {

    /**
     * Lazy creation defers `requireActivity()` until first use, after the fragment is attached.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity(), LoginViewModelFactory(UserRepository()))
            .get(LoginViewModel::class.java)
    }

    val viewModel get() = viewModelLazy.value

    // 倒计时定时器
    val resendTimer = object : CountDownTimer(60000, 1000) {
        // Integer division truncates, so 45,700 ms left shows 45. Disabling on every tick keeps
        // the button locked throughout.
        override fun onTick(millisUntilFinished: Long) {
            binding.buttonAction.isEnabled = false
            val seconds = millisUntilFinished / 1000
            binding.buttonAction.text = String.format(getString(R.string.login_resend_code_placeholder), seconds.toString())
        }
        override fun onFinish() {
            binding.buttonAction.isEnabled = true
            binding.buttonAction.text = getString(R.string.login_resend)
        }
    }

    /**
     * The handler uses the main looper, so the restart runnable touches views on the UI thread.
     */
    private val resumeHandler = Handler(Looper.getMainLooper())

    /**
     * Only a disabled button restarts the countdown, so a finished timer stays finished across
     * resumes.
     */
    private val restartTimer = Runnable { if (!binding.buttonAction.isEnabled) resendTimer.start() }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops ticks from touching `binding` after the view is gone.
        resendTimer.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending runnable keeps a quick pause from restarting the timer while the
        // fragment is paused.
        resumeHandler.removeCallbacks(restartTimer)
    }

    override fun onResume() {
        super.onResume()
        // A resume while the resend button is disabled restarts the full 60 s countdown half a
        // second later.
        resumeHandler.postDelayed(restartTimer, 500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 提示用户验证码发往哪个手机号
        viewModel.stageName?.let {
            binding.subtitle.text = String.format(getString(R.string.login_verify_code_subtitle), it)
        }

        binding.vCodeInputView.setOnInputListener(VerifyCodeInputListener(this))

        // Without a `stageName`, no click subscription is made and the resend button does nothing.
        viewModel.stageName?.let { phoneNumber ->
            binding.buttonAction.clicks()
                .doOnNext {
                    // The button is disabled at click time, so repeat taps are blocked until the
                    // countdown's `onFinish` re-enables it.
                    binding.buttonAction.isEnabled = false
                }
                .map { phoneNumber }
                .to(autoDisposable(scopeDestroyProvider))
                .subscribe(viewModel.provinceSubject)
        }

        binding.buttonGoback
            .clicks()
            .to(autoDisposable(scopeDestroyProvider))
            .subscribe(viewModel.avatarSubject)

        // This observes only the `resultEvent` instance present now; a later replacement of that
        // field is not observed.
        viewModel.resultEvent.observe(viewLifecycleOwner, LiveDataDispatcher(7, this))
        // Starting at view creation locks resend for the first 60 seconds.
        resendTimer.start()
    }

}
