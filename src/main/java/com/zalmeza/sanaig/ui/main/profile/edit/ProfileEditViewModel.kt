/*
 * Holds the profile editor's state and runs its server calls on the io scheduler, each tied to
 * this ViewModel through AutoDispose and reporting back through LiveData with postValue, since
 * results arrive off the main thread. images is the working photo list that ImagePickAction and
 * replaceImage edit; publishImages pushes it to the UI, and updateProfile uploads any entry
 * without an id before sending updateRequest. Errors of every load and of the save go to
 * ProfileEditHandler(this, 0).
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import androidx.lifecycle.MutableLiveData
import autodispose2.AutoDispose
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.im.MultiTaskCallback
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.library.network.model.request.UpdateSource
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import app.session.UserSession
import kotlin.jvm.internal.Ref

class ProfileEditViewModel(
    val userUseCase: UserRepository
) : BaseViewModel() {

    /**
     * 待更新的资料
     */
    val updateRequest: UpdateProfileRequest = UpdateProfileRequest(source = UpdateSource.PROFILE)

    /**
     * 服务器上的用户信息缓存
     */
    val userLiveData: MutableLiveData<User> = MutableLiveData()

    /**
     * 认证信息概述
     */
    val authSummaryLiveData: MutableLiveData<AuthSummary> = MutableLiveData()

    /**
     * 页面状态
     */
    val pageStateLiveData: MutableLiveData<EditPageState> = MutableLiveData()

    /**
     * 私密信息缓存
     */
    val wechatInfoLiveData: MutableLiveData<UserWechatInfo> = MutableLiveData()

    /**
     * 当前照片列表，在所有层面修改照片排序时，都需要修改这个列表，
     * 而非用户资料
     */
    val imagesLiveData: MutableLiveData<ImagesEditModel> = MutableLiveData()
    /**
     * Entries with a null id are local files still to be uploaded; the order here becomes the
     * order of avatar ids sent on save.
     */
    val images: ArrayList<PhotoImage> = ArrayList<PhotoImage>()

    /**
     * 页面状态
     */
    data class EditPageState(
        /**
         * 正在加载
         */
        val loading: Boolean,
        /**
         * 加载完成
         */
        val finish: Boolean,
        /**
         * 提示消息
         */
        val message: String?
    )

    /**
     * 照片数据
     */
    data class PhotoImage(
        /**
         * 上传好后用于同步的id
         * null表示未上传
         */
        val id: String?,
        /**
         * 图片地址，未上传时为本地路径
         */
        val url: String
    )

    /**
     * 图片编辑状态
     */
    data class ImagesEditModel(
        /**
         * 图片列表
         */
        val images: List<PhotoImage>,
        /**
         * 是否还可以添加照片
         */
        val canAdd: Boolean = images.size < 4
    )

    /**
     * Runs only when the session already holds a user, which is fed to the same consumer loadUser
     * uses; with no session user nothing is loaded here.
     */
    init {
        UserSession.getUserInfo()?.user?.let { initialUser ->
            // 初始化时加载当前用户信息
            Observable.just(initialUser)
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(ProfileEditHandler(this, 1))
        }
    }

    /**
     * Reloads the user from the server; photos are taken from it again.
     */
    fun loadUser() {
        Observable.just(Unit).subscribeOn(Schedulers.io())
            .flatMap(ProfileEditHandler(this, 0))
            .to(AutoDispose.autoDisposable(this))
            .subscribe(ProfileEditHandler(this, 1), ProfileEditHandler(this, 0))
    }

    fun loadAuthSummary() {
        userUseCase.getAuthSummary().subscribeOn(Schedulers.io())
            .to(AutoDispose.autoDisposable(this))
            .subscribe(AuthSummaryDispatcher(this), ProfileEditHandler(this, 0))
    }

    fun loadWechatInfo() {
        userUseCase.getWechatInfo().subscribeOn(Schedulers.io())
            .to(AutoDispose.autoDisposable(this))
            .subscribe(ProfileEditDispatcher(this, 0), ProfileEditHandler(this, 0))
    }

    /**
     * Saves the edits: an edited hometown becomes the roam location too, new photos are uploaded,
     * then updateRequest is sent with the photo ids; the page closes once it is saved.
     */
    fun updateProfile() {
        val hasEditHomeTown = Ref.BooleanRef()
        // The flag records whether a hometown was set at the moment updateProfile is called and is
        // passed as a mutable holder to MultiTaskCallback.
        hasEditHomeTown.element = updateRequest.hometown != null
        // Order: roam location, the MultiTaskCallback step, photo upload to ids, then the profile
        // update; doOnSubscribe posts the loading state before any of it, and each result of the
        // update posts a finished state.
        Observable.just(Unit).subscribeOn(Schedulers.io())
            .flatMap(AuthSummaryDispatcher(this))
            .flatMap(MultiTaskCallback(3, hasEditHomeTown, this) as Function<Any, Observable<*>>)
            .flatMap(ProfileEditDispatcher(this, 1))
            .flatMap(ProfileUpdateDispatcher(this, 1))
            .doOnSubscribe(ProfileUpdateDispatcher(this, 0))
            .to(AutoDispose.autoDisposable(this))
            .subscribe({ pageStateLiveData.postValue(EditPageState(false, true, null)) }, ProfileEditHandler(this, 0))
    }

    /**
     * 根据本地照片列表更新ui
     */
    fun publishImages() {
        // canAdd is computed now from the current size, e.g. 3 photos gives true and 4 gives
        // false, while the list itself is passed by reference, not copied.
        imagesLiveData.postValue(ImagesEditModel(images))
    }

    /**
     * 替换照片
     * @param image 旧图片引用
     * @param newImageUrl 新图片路径
     */
    fun replaceImage(image: PhotoImage, newImageUrl: String) {
        // indexOf matches by data-class equality on id and url; an image not found leaves the list
        // untouched. The replacement has a null id, so it is uploaded on the next save.
        val targetIndex: Int = images.indexOf(image)
        if (targetIndex > -1) {
            // 删除原始url
            images.removeAt(targetIndex)
            // 在原位置增加新更换的url（没有id）
            images.add(targetIndex, PhotoImage(null, newImageUrl))
            // 更新LiveData
            publishImages()
        }
    }
}
