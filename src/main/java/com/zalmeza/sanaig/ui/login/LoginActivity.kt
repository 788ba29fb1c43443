package com.zalmeza.sanaig.ui.login

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseBindingActivity
import com.zalmeza.sanaig.databinding.ActivityLoginBinding
import com.zalmeza.sanaig.usecase.UserRepository
import disposal.ScopedDisposal
import app.rx.view.ViewClickObservable

/**
 * Path under which ARouter opens this screen.
 */
@Route(path = "/app/login/home")
class LoginActivity : BaseBindingActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {

    override val layoutId = R.layout.activity_login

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
        ScopedDisposal.scoped(scopeProvider()).apply(ViewClickObservable(backButton)).subscribe { onBackPressed() }

        // Each route replaces the container and is pushed onto the back stack, so back returns to
        // the previous step.
        viewModel.routeEvent.observe(this) { fragment ->
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

}
