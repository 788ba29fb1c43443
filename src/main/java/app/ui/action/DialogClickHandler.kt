/*
 * Handles a click on a CustomAlertDialog item, with the action field choosing the job. The fields
 * are untyped, so each branch casts owner and argument to the types it needs. A mismatched pairing
 * throws ClassCastException only when the item is clicked. The index field serves as the picker's
 * request code, and in the other branches it is passed along to the result handlers.
 */
package app.ui.action

import android.app.Activity
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import com.zalmeza.sanaig.ui.main.message.AffinityRequestHandler
import com.zalmeza.sanaig.ui.main.message.BlackListFragment
import com.zalmeza.sanaig.ui.main.message.BlackListRemoveCallback
import com.zalmeza.sanaig.ui.main.message.FavContactFragment
import com.zalmeza.sanaig.ui.main.message.FavContactViewModel
import com.zalmeza.sanaig.ui.main.message.FavUserFunction
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers

// action: 0 选择图片，1 移出黑名单，其他 处理收藏联系人
class DialogClickHandler(
    val owner: Any,
    val index: Int,
    val argument: Any,
    val action: Int,
) : CustomAlertDialog.onSeparateItemClickListener {

    /**
     * Builds the picker form with action fixed at 0, storing requestCode as index.
     */
    constructor(
        activity: Activity,
        requestCode: Int,
        imagePickerOption: ImagePickerOption,
    ) : this(activity, requestCode, imagePickerOption, 0)

    override fun onClick() {
        when (action) {
            // Passes the activity, index as the request code, and the picker options.
            0 -> ImagePickerLauncher.OooO00o(owner as Activity, index, argument as ImagePickerOption)
            1 -> {
                // Only the account field of the user is used, to identify whom to remove.
                val user: UserInfo = owner as NimUserInfo
                val fragment = argument as BlackListFragment
                // Removal is asynchronous; BlackListRemoveCallback receives the result together
                // with the fragment and index.
                NIMClient.getService(FriendService::class.java).removeFromBlackList(user.account)
                    .setCallback(BlackListRemoveCallback(fragment, index))
            }
            else -> {
                val fragment = owner as FavContactFragment
                val user = argument as User
                // The view model is read at click time and captured by the flatMap lambda below.
                val viewModel: FavContactViewModel = fragment.viewModel
                // The delete request runs on the io scheduler; the result is observed on the main
                // thread because the handler updates the fragment.
                @Suppress("UNCHECKED_CAST")
                val observable = RxObservable.just(user.id).subscribeOn(Schedulers.io())
                    .flatMap { FavUserFunction(viewModel, 1).apply(it) as ObservableSource<Unit> }
                val observed = observable.observeOn(AndroidSchedulers.mainThread())
                // AutoDispose ties the subscription to the fragment's lifecycle, disposing it at
                // the event matching the one at which it subscribed. Results go to
                // AffinityRequestHandler with the index and fragment, and errors go to
                // RxCallbackHandler(7).
                AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(fragment)).apply(observed)
                    .subscribe(AffinityRequestHandler(index, fragment), RxCallbackHandler(7))
            }
        }
    }
}
