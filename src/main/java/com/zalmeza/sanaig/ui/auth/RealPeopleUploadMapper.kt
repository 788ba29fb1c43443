package com.zalmeza.sanaig.ui.auth

import com.zalmeza.sanaig.library.network.model.UploadResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.io.File

/** Uploads the selfie at the given path; the upload response names the stored file. */
class RealPeopleUploadMapper(private val viewModel: RealPeopleAuthViewModel) : Function<String, Observable<UploadResponse>> {
    override fun apply(filePath: String): Observable<UploadResponse> = viewModel.userUseCase.uploadFile(File(filePath), "image/jpeg")
}
