/*
 * Serves updateProfile's chain by kind: as a Consumer it posts a loading page state when
 * subscribed, kind 0 fetches the auth summary, and kind 1 stores the uploaded photo ids as avatars
 * and sends updateRequest.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class ProfileUpdateDispatcher(val model: ProfileEditViewModel, val kind: Int) :
    Consumer<Disposable>, Function<Any, Observable<*>> {

    @Throws(Throwable::class)
    override fun accept(t: Disposable) {
        // 标记页面状态为加载中
        model.pageStateLiveData.postValue(ProfileEditViewModel.EditPageState(true, false, null))
    }

    @Throws(Throwable::class)
    override fun apply(u: Any): Observable<*> {
        if (kind == 0) {
            u as Unit
            return model.userUseCase.getAuthSummary()
        } else {
            // The incoming list replaces any avatars already on updateRequest, in photo order.
            u as List<String>
            // 添加图库
            model.updateRequest.avatars = u
            // 更新用户信息
            return model.userUseCase.updateProfile(model.updateRequest)
        }
    }

}
