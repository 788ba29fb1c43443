/*
 * Plays three roles chosen by kind: 0 posts wechat info as a Consumer, 1 turns the whole photo
 * list into a list of server ids, and 2 maps one PhotoImage to its id, uploading it first when it
 * has none.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.webkit.MimeTypeMap
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import com.zalmeza.sanaig.library.network.model.UploadResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.io.File

class ProfileEditDispatcher(val model: ProfileEditViewModel, val kind: Int) :
    Consumer<UserWechatInfo>, Function<Any, Observable<*>> {

    @Throws(Throwable::class)
    override fun accept(t: UserWechatInfo) {
        model.wechatInfoLiveData.postValue(t)
    }

    @Throws(Throwable::class)
    override fun apply(u: Any): Observable<*> {
        if (kind == 1) {
            u as Unit
            // concatMapEager runs the uploads together but emits ids in list order, so toList
            // yields ids matching the photo order, e.g. [uploaded a, new b] becomes [a, id of b].
            return Observable.fromIterable(model.images)
                .concatMapEager(ProfileEditDispatcher(model, 2) as Function<ProfileEditViewModel.PhotoImage, Observable<String>>)
                .toList()
                .toObservable()
        } else {
            u as ProfileEditViewModel.PhotoImage
            return if (u.id != null) { // 已上传，不需要再上传了
                Observable.just(u.id)
            } else { // 需要上传
                val url: String = u.url
                val extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
                val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                // When no MIME type is found for the path's extension, the upload is sent as
                // image/jpeg.
                val mime: String = mimeType ?: "image/jpeg"
                val file = File(url)
                // 开始上传
                model.userUseCase.uploadFile(file, mime)
                    .map(RxCallbackHandler(12) as Function<UploadResponse, String>)
            }
        }
    }

}
