package com.zalmeza.sanaig.ui.login

import android.os.Bundle
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseBindingActivity
import com.zalmeza.sanaig.databinding.ActivityLoginBinding
import com.zalmeza.sanaig.usecase.UserRepository
import autodispose2.AutoDispose as ScopedDisposal
import com.zalmeza.sanaig.ui.login.BackStackChangeListener as LoginBackStackListener
import app.rx.view.ViewClickObservable

/**
 * Path under which ARouter opens this screen.
 */
@Route(path = "/app/login/home")
class LoginActivity : BaseBindingActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {

    override fun getLayoutId() = R.layout.activity_login

    private val viewModel by lazy {
        // The fragments use this same instance through requireActivity().
        ViewModelProvider(this, LoginViewModelFactory(UserRepository())).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener(LoginBackStackListener(this))

        val backButton = binding.titleBar.leftCustomView.findViewById<Button>(R.id.button_back)
        // The title bar button goes through onBackPressed, so it pops the fragment back stack like
        // the system back key.
        ScopedDisposal.autoDisposable<Unit>(scopeProvider).apply(ViewClickObservable(backButton)).subscribe { onBackPressed() }

        // Each route replaces the container and is pushed onto the back stack, so back returns to
        // the previous step; a back route pops it.
        viewModel.routeEvent.observe(this) { state ->
            if (state.isBack) {
                supportFragmentManager.popBackStack()
                return@observe
            }
            val fragment = fragmentFor(state.fragmentTag) ?: return@observe
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * The screen of a route: the phone form (also for binding a phone, told by its tag), the code
     * form or the basic info form; the empty route (registration done) shows none.
     */
    private fun fragmentFor(tag: String): Fragment? = when (tag) {
        "LoginHome", "BindPhone" -> LoginHomeFragment().apply { arguments = bundleOf("tag" to tag) }
        "VerifyCode" -> VerifyCodeFragment()
        "BasicInfo" -> BasicInfoFragment()
        else -> null
    }

}
