/*
 * Routed entry point for the couple certificate, which needs a userId parameter and otherwise
 * closes at once. With an id, it runs a one-item RxJava chain on the IO scheduler: a side-effect
 * step, then a flatMap step, then a result consumer, all sharing the view model. Meanwhile a
 * dispatcher observes the view model's state. The activity can also build a certificate model from
 * the session user and the IM contact, open the display screen, and show a one-button confirm
 * popup.
 */
package com.zalmeza.sanaig.ui.wechat

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.nim.uikit.api.NimUIKit
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityTransparentBinding
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.model.StopSingleCertUserModel
import com.zalmeza.sanaig.library.network.SwitchCallback as CancelListenerDispatcher
import com.zalmeza.sanaig.ui.income.CallbackDispatcher
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import io.reactivex.rxjava3.core.Observable
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import autodispose2.autoDispose
import app.session.UserSession
import io.reactivex.rxjava3.schedulers.Schedulers
import com.zalmeza.sanaig.ui.wechat.StopSingleCertSuccessHandler as StopSingleCertLoadStep
import com.zalmeza.sanaig.ui.wechat.StopSingleCertRequestMapper as StopSingleCertNextStep

@Route(path = "/app/user/stop_single_cert")
class StopSingleCertActivity : Hilt_StopSingleCertActivity<ActivityTransparentBinding>(ActivityTransparentBinding::inflate) {

    /**
     * Target of router injection for the "userId" parameter; if it is still null in onCreate, the
     * activity finishes without loading.
     */
    @Autowired(name = "userId")
    var userId: String? = null

    /**
     * Used as the account key when looking up the other user through the IM user-info provider.
     */
    @Autowired(name = "imId")
    var imId: String? = null

    var extraText: String? = null

    override fun isFontScaleFixed() = true

    val viewModel by viewModels<StopSingleCertViewModel>()

    var isReady = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the request starts and tied to this activity's lifecycle, so state
        // posted during the chain reaches the dispatcher while the activity is active.
        viewModel.viewState.observe(this, CallbackDispatcher(12, this))
        if (userId != null) {
            val certViewModel = viewModel
            val id = userId!!
            // Emits the id exactly once. subscribeOn moves that emission and the following
            // doOnNext and flatMap steps onto an IO thread.
            val request = Observable.just(id).subscribeOn(Schedulers.io())
                .doOnNext(StopSingleCertLoadStep(certViewModel, 0))
                .flatMap(StopSingleCertNextStep(certViewModel, 0))
            // The request is bound to the view model's scope before subscribing.
            request.autoDispose(certViewModel)
                .subscribe(StopSingleCertResultConsumer(id, certViewModel, 0))
        } else {
            finish()
        }
    }

    // The constructor slots are filled by the current user's gender
    fun buildUserModel(): StopSingleCertUserModel {
        // Looks up the other party by imId; its name and avatar go into the slots the session user
        // does not take.
        val otherInfo = NimUIKit.getUserInfoProvider().getUserInfo(imId)
        val male: String?
        val female: String?
        val maleAvatar: String?
        val femaleAvatar: String?
        if (UserSession.getGender() == Gender.FEMALE) {
            maleAvatar = UserSession.getUserInfo()?.user?.getAvatarUrl(ImageSize.THUMBNAIL)
            femaleAvatar = otherInfo.avatar
            male = UserSession.getUserInfo()?.user?.userName
            female = otherInfo.name
        } else {
            femaleAvatar = UserSession.getUserInfo()?.user?.getAvatarUrl(ImageSize.THUMBNAIL)
            maleAvatar = NimUIKit.getUserInfoProvider().getUserInfo(imId).avatar
            female = UserSession.getUserInfo()?.user?.userName
            male = otherInfo.name
        }
        return StopSingleCertUserModel(male, female, maleAvatar, femaleAvatar)
    }

    /**
     * Passes the model and the result under the "model" and "valid" keys that
     * ShowStopSingleCertActivity reads. With result false, that screen opens its
     * invalid-certificate popup.
     */
    fun openShowActivity(info: StopSingleCertUserModel, result: Boolean) {
        val newPage = Intent(this@StopSingleCertActivity, ShowStopSingleCertActivity::class.java)
        newPage.putExtra("model", info)
        newPage.putExtra("valid", result)
        newPage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(newPage)
        overridePendingTransition(2130771981, 0)
        // Finishing removes this transparent activity from the back stack, so pressing back on the
        // display screen does not return here.
        finish()
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        /**
         * Unlike the display screen's popup, this one attaches a popup callback bound to the
         * activity and leaves keepSystemBar at its default. The cancel button is hidden and given
         * empty text, so only Done shows.
         */
        fun showConfirmPopup(
            activity: StopSingleCertActivity,
            ttl: String,
            content: CharSequence,
        ) {
            val done = activity.getString(R.string.Done)
            val popupConfig = PopupConfig()
            popupConfig.hasStatusBar = false
            popupConfig.hasNavigationBar = false
            popupConfig.callback = StopSingleCertPopupCallback(activity)
            val confirmListener = NewUserClickListener(4, activity)
            val cancelListener = CancelListenerDispatcher(27)
            val popupView = ConfirmPopupView(activity, R.layout.popup_confirm)
            popupView.setTitleContent(ttl, content, null)
            popupView.setCancelText("")
            popupView.setConfirmText(done)
            popupView.setListener(confirmListener, cancelListener)
            popupView.isHideCancel = true
            popupView.popupInfo = popupConfig
            popupView.show()
        }
    }

}
