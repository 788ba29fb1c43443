package com.zalmeza.sanaig.ui.wechat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** Error step of the WeChat save: the failure becomes the editor's error state and the save ends. */
class ContactOnlineCallback(private val viewModel: EditWechatViewModel, kind: Int) : Function<Throwable, Observable<Nothing>> {
    override fun apply(error: Throwable): Observable<Nothing> {
        viewModel.uiState.postValue(EditWechatViewModel.EditWechatUiState(error = error))
        return Observable.empty()
    }
}
