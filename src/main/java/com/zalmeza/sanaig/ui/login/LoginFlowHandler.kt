/*
 * Serves as a second login-flow handler, acting as both consumer and mapper, with the
 * constructor's integer choosing the branch. `accept` posts verify success (types 0 and 1),
 * reports login completion for `INITIALIZED` users (types 2 and 5), resets `resultEvent` (type 4),
 * or stores the current `User`. Type 3 of `apply` uploads an avatar from a remote URL or a local
 * path. Its errors go to a type 7 instance. Types 7 and the default turn a throwable into a posted
 * error state plus an empty `Observable`, which fits `onErrorResumeNext`. `LoginActionHandler`
 * relies on this for its type 8 login fallback.
 */
package com.zalmeza.sanaig.ui.login

import com.zalmeza.sanaig.usecase.UserRepository
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserStage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.io.File

class LoginFlowHandler(
    private val viewModel: LoginViewModel,
    private val type: Int,
) : Consumer<Any>, Function<Any, Any> {

    override fun accept(value: Any) {
        when (type) {
            0 -> {
                viewModel.postResult(LoginVerifyViewState(null, true, false))
            }

            1 -> {
                viewModel.postResult(LoginVerifyViewState(null, true, false))
            }

            2 -> {
                val userModel = value as User
                if (userModel.stage == UserStage.INITIALIZED) {
                    // The channel label is `"wechat"` when `phoneRequired` is true and `"sms"`
                    // otherwise; users in any other stage report nothing.
                    val channel = if (viewModel.phoneRequired) "wechat" else "sms"
                    UserRepository.notifyLoginCompleted(channel, viewModel.profileRequired)
                }
            }

            4 -> {
                // A fresh `MutableLiveData` drops the last posted result, so it cannot replay.
                // Observers still attached to the old instance, such as the one
                // `VerifyCodeFragment` registers at view creation, stop hearing further results.
                viewModel.resultEvent = MutableLiveData()
                viewModel.messageEvent.postValue(LoginActionViewState(null, false))
            }

            5 -> {
                val user = value as User
                if (user.stage == UserStage.INITIALIZED) {
                    val channel = if (viewModel.phoneRequired) "wechat" else "sms"
                    UserRepository.notifyLoginCompleted(channel, viewModel.profileRequired)
                }
            }

            else -> {
                // This default covers types 6, 8 and any other unlisted type; a non-`User` value
                // throws `ClassCastException`.
                val userModel = value as User
                viewModel.currentUser = userModel
                viewModel.messageEvent.postValue(LoginActionViewState(null, false))
            }

        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any {
        return when (type) {
            3 -> {
                val path = value as String
                val upload = when {
                    // This prefix test also matches `"https"` URLs; every other string is treated
                    // as a local file path.
                    path.startsWith("http") -> {
                        // 1) 网络地址上传
                        viewModel.userUseCase.uploadRemoteFile(path)
                    }
                    else -> {
                        // 2) 本地文件上传
                        // 自动获取文件类型
                        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(path)
                        // Example: `"/sdcard/a.png"` gives `"png"` and then `"image/png"`. An
                        // unknown or empty extension yields null, which falls back to
                        // `"image/jpeg"`.
                        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                            ?: "image/jpeg" // 兜底默认值

                        val file = File(path)
                        viewModel.userUseCase.uploadFile(file = file, mimeType = mimeType)
                    }
                }
                // `doOnNext` sits after the fallback, so it fires only for emitted upload results.
                // The error path completes empty and emits nothing.
                upload.onErrorResumeNext(LoginFlowHandler(viewModel, 7) as Function<Throwable, ObservableSource<Nothing>>)
                    .doOnNext { viewModel.errorEvent.postValue(LoginActionViewState(null, false)) }
            }

            7 -> {
                viewModel.errorEvent.postValue(LoginActionViewState(value as Throwable, false))
                Observable.empty<Any>()
            }

            else -> {
                // The default branch (type 8 among others) reports a failed verify result.
                viewModel.postResult(LoginVerifyViewState(value as Throwable, false, false))
                Observable.empty<Any>()
            }
        }
    }
}
