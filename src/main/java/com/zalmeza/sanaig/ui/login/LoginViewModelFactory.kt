package com.zalmeza.sanaig.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalmeza.sanaig.usecase.UserRepository

/**
 * Builds the LoginViewModel that the login screens share, on the given repository.
 */
class LoginViewModelFactory(private val userUseCase: UserRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel(userUseCase) as T
}
