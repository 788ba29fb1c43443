/*
 * Runs the photo-based verification screen. The submit button opens the camera with compression,
 * and AuthPhotoResultListener passes the compressed path back to uploadPhoto. uploadPhoto chains
 * an upload step and a submit step started on the io scheduler, then posts success or the error
 * into authState, which the observer turns into a toast or a finish.
 */
package com.zalmeza.sanaig.ui.auth

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.zalmeza.sanaig.databinding.ActivityRealPeopleBinding
import com.zalmeza.sanaig.utils.ImageEngineFactory
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.ui.callback.CallbackDispatcher as RealPeopleSubmitMapper
import autodispose2.autoDispose
import io.reactivex.rxjava3.functions.Function

@Route(path = "/app/auth/real-people")
class RealPeopleAuthActivity : Hilt_RealPeopleAuthActivity(ActivityRealPeopleBinding::inflate) {

    // ================== ViewModel ==================

    internal val viewModel: RealPeopleAuthViewModel by viewModels()

    private val titleView: TextView by lazy {
        binding().titleBar.centerCustomView
            .findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    // ================== 生命周期回调 ==================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleView.text = getString(com.zalmeza.sanaig.R.string.auth_real_people_title)

        binding().titleBar.setListener { _, _, _ -> finish() }

        // 提交按钮：拍照后上传认证照片
        binding().submitButton.setOnClickListener {
            // Each tap opens a fresh capture; the listener holds this activity so the result can
            // reach uploadPhoto.
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.create())
                .isCompress(true)
                .forResult(AuthPhotoResultListener(this))
        }

        // 监听 UI 状态变化
        viewModel.authState.observe(this) { state ->
            state.error?.let {
                // The loading shown by uploadPhoto is dismissed here only on error; on success the
                // screen finishes instead.
                dismissLoading()
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            }
            if (state.isSuccess) {
                finish()
            }
        }
    }

    companion object {
        const val DEFAULT_CODE: Int = 0

        /**
         * 上传照片并提交认证，供 [AuthPhotoResultListener] 调用。
         *
         * @param activity 当前 Activity（用于 showLoading + 拿 viewModel）
         * @param filePath 压缩后的照片路径
         */
        @JvmStatic
        fun uploadPhoto(activity: RealPeopleAuthActivity, filePath: String) {
            activity.showLoading()
            val viewModel = activity.viewModel
            // subscribeOn starts the chain on io and there is no observeOn, so callbacks run off
            // the main thread, which is why postValue is used below.
            val observable = Observable.just(filePath)
                .subscribeOn(Schedulers.io())
                .flatMap(RealPeopleUploadMapper(viewModel))
                .flatMap(RealPeopleSubmitMapper(7, viewModel) as Function<Any, Observable<Any>>)
            // Each emitted item posts a success state, and any error anywhere in the chain posts
            // an error state instead.
            observable.autoDispose(viewModel)
                .subscribe(
                    { viewModel.authState.postValue(RealPeopleAuthViewModel.RealPeopleAuthViewState(isSuccess = true)) },
                    { viewModel.authState.postValue(RealPeopleAuthViewModel.RealPeopleAuthViewState(error = it)) },
                )
        }
    }
}
