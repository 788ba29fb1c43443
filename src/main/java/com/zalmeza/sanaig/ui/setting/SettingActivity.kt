/*
 * Builds the settings screen by seeding the switches from UserSession values, attaching listeners
 * and observing the view model's resultLiveData. It then starts the roam-location load. A Unit
 * moves to an io thread, LoadingConsumer posts loading, ClearLocationMapper fetches the location,
 * and LocationUpdateHandler stores and posts the result. Errors never reach the subscriber,
 * because the mapper posts an error state and ends the stream empty.
 */
package com.zalmeza.sanaig.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.zalmeza.sanaig.databinding.ActivitySettingBinding
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.ui.income.CallbackDispatcher
import com.zalmeza.sanaig.ui.income.ToggleCheckedListener as MsgDiamondSwitchListener
import com.zalmeza.sanaig.ui.income.NavigationClickListener
import com.zalmeza.sanaig.ui.income.AccountClickListener as WelcomeNavigationClickListener
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import dagger.hilt.android.AndroidEntryPoint
import app.ui.events.ClickHandler
import autodispose2.autoDispose
import io.reactivex.rxjava3.core.Observable as Oooo000_2
import io.reactivex.rxjava3.schedulers.Schedulers
import app.session.UserSession

@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {

    /**
     * Lazy, so the title view is first looked up inside onCreate, after super.onCreate has run.
     */
    private val titleView by lazy {
        (binding as ActivitySettingBinding).titleBar.getCenterCustomView()
            .findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }
    /**
     * Creates the view model on the first read of value, scoped to this activity's ViewModelStore.
     */
    private val viewModelLazy = ViewModelLazy(
        SettingViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    ) { defaultViewModelCreationExtras }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        titleView.setText(getString(2131821410))
        val viewModelHolder = viewModelLazy
        (binding as ActivitySettingBinding).switchNotification.isChecked = UserSession.isNotificationOn()
        (binding as ActivitySettingBinding).switchAutoPlayAudio.isChecked =
            UserSession.store?.getBoolean("kAutoPlayAudio", true) ?: true
        (binding as ActivitySettingBinding).switchMsgDiamond.isChecked =
            !(if (UserSession.getGender() == Gender.MALE) {
                false
            } else {
                UserSession.store?.getBoolean("kShowMsgDiamond", true) ?: true
            })
        if (UserSession.getGender() == Gender.MALE) {
            (binding as ActivitySettingBinding).layoutMsgDiamond.visibility = View.GONE
        }
        (binding as ActivitySettingBinding).switchHomeTownLocation.isChecked =
            UserSession.store?.getBoolean("kUseHomeTownLocation", false) ?: false

        (viewModelHolder.value as SettingViewModel).resultLiveData.observe(this, CallbackDispatcher(11, this))

        (binding as ActivitySettingBinding).titleBar.setListener(ProfileActionHandler(9, this))

        (binding as ActivitySettingBinding).switchNotification.setOnCheckedChangeListener(NotificationSwitchListener())
        (binding as ActivitySettingBinding).switchAutoPlayAudio.setOnCheckedChangeListener(AutoPlayAudioSwitchListener())
        (binding as ActivitySettingBinding).switchMsgDiamond.setOnCheckedChangeListener(MsgDiamondSwitchListener(1))

        (binding as ActivitySettingBinding).switchHomeTownLocation.setOnCheckedChangeListener(
            com.luck.picture.lib.OooOOO0_2(
                3,
                this@SettingActivity
            )
        )

        (binding as ActivitySettingBinding).itemWelcome.setOnClickListener(
            WelcomeNavigationClickListener(3)
        )

        (binding as ActivitySettingBinding).itemDetail.setOnClickListener(
            com.luck.picture.lib.adapter.OooO00o_2(20, this@SettingActivity)
        )
        (binding as ActivitySettingBinding).itemAction.setOnClickListener(ClickHandler(17, this))
        (binding as ActivitySettingBinding).itemNavigation.setOnClickListener(NavigationClickListener(3))

        // Load the roam location in the background: show loading first, report errors through the view state
        val viewModel = viewModelHolder.value as SettingViewModel
        // just(Unit) emits once. observeOn moves the rest of the chain onto an io thread,
        // including the loading post and the request.
        val source = Oooo000_2.just(Unit)
            .observeOn(Schedulers.io())
        val loadingObservable = source.doOnNext(LoadingConsumer(viewModel, 0))
        // flatMap subscribes to the request for the single trigger. Kind 0 picks the fetch path,
        // not the delete path.
        val clearSource = loadingObservable.flatMap(ClearLocationMapper(viewModel, 0))
        // Kind 0 stores the hometown flag from the fetched location and posts the town with
        // updated = true.
        val callback = LocationUpdateHandler(viewModel, 0)
        // autoDispose uses the view model as its scope, so the request is disposed when that scope
        // ends.
        clearSource.autoDispose(viewModel)
            .subscribe(callback)
    }

    companion object {
        const val initMarker = 0
    }
}
