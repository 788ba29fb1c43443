package com.luck.picture.lib

import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import autodispose2.autoDispose
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.ui.setting.ClearLocationMapper
import com.zalmeza.sanaig.ui.setting.LoadingConsumer
import com.zalmeza.sanaig.ui.setting.LocationUpdateHandler
import com.zalmeza.sanaig.ui.setting.SettingActivity
import com.zalmeza.sanaig.ui.setting.SettingViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The hometown-location switch of the settings page ([kind] 3, [target] its SettingActivity), on
 * the user's own taps. Off deletes the roaming location (ClearLocationMapper / LocationUpdateHandler
 * kind 1); on needs the hometown, which is picked in the profile editor, so it opens that and the
 * switch stays off until a hometown is saved.
 */
class OooOOO0_2(val kind: Int, val target: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) return
        val activity = target as SettingActivity
        if (isChecked) {
            buttonView.isChecked = false
            ARouter.getInstance().build("/app/user/profile_editor").navigation(activity)
        } else {
            val viewModel = ViewModelProvider(activity)[SettingViewModel::class.java]
            Observable.just(Unit).subscribeOn(Schedulers.io())
                .doOnNext(LoadingConsumer(viewModel, 1))
                .flatMap(ClearLocationMapper(viewModel, 1))
                .autoDispose(viewModel)
                .subscribe(LocationUpdateHandler(viewModel, 1))
        }
    }
}
