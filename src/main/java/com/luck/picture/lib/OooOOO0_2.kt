package com.luck.picture.lib

import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import app.session.UserSession
import autodispose2.autoDispose
import com.zalmeza.sanaig.ui.setting.ClearLocationMapper
import com.zalmeza.sanaig.ui.setting.LocationUpdateHandler
import com.zalmeza.sanaig.ui.setting.SettingActivity
import com.zalmeza.sanaig.ui.setting.SettingViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Kind 3: the hometown-location switch of the settings. The choice is kept; switching it off also
 * deletes the roam location on the server and clears the stored one.
 */
class OooOOO0_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        UserSession.store?.putBoolean("kUseHomeTownLocation", isChecked)
        if (isChecked) return
        val model = ViewModelProvider(OooO0oo as SettingActivity)[SettingViewModel::class.java]
        Observable.just(Unit).subscribeOn(Schedulers.io())
            .flatMap<Any>(ClearLocationMapper(model, 1))
            .autoDispose(model)
            .subscribe(LocationUpdateHandler(model, 1))
    }
}
