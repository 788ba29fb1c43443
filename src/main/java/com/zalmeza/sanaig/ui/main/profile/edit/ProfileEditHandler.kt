/*
 * Serves as both the Rx function that starts a user reload through the view model's use case, with
 * errors mapped by NetworkMapper, and the consumer of that stream's results. For a loaded user,
 * photos become PhotoImage items that replace the view model's image list before the user is
 * posted and publishImages is called. For an error, it posts an edit page state carrying a toast
 * text.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.NetworkMapper

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// type 1 consumes a loaded user; any other type consumes an error
class ProfileEditHandler(private val viewModel: ProfileEditViewModel, private val type: Int) : Consumer<Any>,
    Function<Unit, Observable<User>> {

    /**
     * The Unit input is ignored, so each call simply asks the use case for a new load Observable.
     */
    override fun apply(unit: Unit): Observable<User> {
        return viewModel.userUseCase.loadUser().onErrorResumeNext(NetworkMapper(24))
    }

    override fun accept(response: Any) {
        if (type == 1) {
            val user = response as User
            val photos = user.album?.photos
            val items = if (photos != null) {
                photos.mapNotNull { photo ->
                    val image = photo.images.firstOrNull() ?: return@mapNotNull null
                    ProfileEditViewModel.PhotoImage(photo.id, image.source)
                }
            } else {
                emptyList()
            }
            // Clearing and then adding replaces the contents in place, so anything holding this
            // same list sees the new items.
            viewModel.images.clear()
            viewModel.images.addAll(items)
            viewModel.userLiveData.postValue(user)
            viewModel.publishImages()
        } else {
            val throwable = response as Throwable
            val toastTip = if (throwable is ApiException.BadRequestError) {
                "无法匹配到你的老乡"
            } else {
                throwable.message
            }
            viewModel.pageStateLiveData.postValue(
                ProfileEditViewModel.EditPageState(false, false, toastTip)
            )
        }
    }
}
