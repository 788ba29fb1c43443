package com.zalmeza.sanaig.library.network

import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.PUT
import retrofit2.http.Url

/** Requests outside the API, sent without the app's headers: uploads, downloads and endpoint probes. */
interface ProbeService {
    /** Puts a file to the signed URL that getUploadUrl returned. */
    @PUT
    fun putFile(@Url url: String, @Body body: RequestBody): Single<Unit>

    @GET
    fun download(@Url url: String): Single<ResponseBody>

    /** An HTTP answer below 500 means the host at url is up. */
    @HEAD
    fun probe(@Url url: String): Call<Void>
}

/** Kind of an uploaded file; sent by constant name. */
enum class FileType { Image, Audio, Video }
