/*
 * Holds the user repository and the single LiveData of SettingViewState. Every handler in this
 * package posts to that LiveData from background threads, and the activity observes it.
 */
package com.zalmeza.sanaig.ui.setting

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.AutoDisposeViewModel
import com.zalmeza.sanaig.usecase.UserRepository
import com.zalmeza.sanaig.utils.CityLocationRepository
import javax.inject.Inject

class SettingViewModel @Inject constructor(
    val userUseCase: UserRepository,
) : AutoDisposeViewModel() {
    val resultLiveData = MutableLiveData<SettingViewState>()
    val cityLocationRepository = CityLocationRepository()
}
