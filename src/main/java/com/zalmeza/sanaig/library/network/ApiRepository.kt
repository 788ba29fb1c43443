/*
 * Builds the network calls for profile, wallet bills, withdrawal and file upload on top of
 * ApiHolder.api. The companion functions pass their arguments straight to the API and return its
 * result. The instance method uploadFile first derives a timestamped file name and an upload
 * category from a MIME string. It then requests an upload URL with both values and flatMaps that
 * result into ProfileUploadCallback, which receives this repository, the request body and the
 * shared category reference.
 */
package com.zalmeza.sanaig.library.network

import com.zalmeza.sanaig.library.model.WalletPlatform
import com.zalmeza.sanaig.library.network.model.request.WithDrawRequest
import com.zalmeza.sanaig.library.network.FileType as UploadType
import io.reactivex.rxjava3.core.Single as o00O0O_2
import kotlin.jvm.internal.Ref.ObjectRef
import okhttp3.RequestBody as o000OOo_2

class ApiRepository {

    val service: ProbeService = ApiHolder.probeService

    companion object {
        /**
         * 获取个人资料
         */
        fun fetchUser(userId: String) = ApiHolder.api
            .getProfile(userId)

        /**
         * 获取钱包账单
         */
        fun fetchBills(userName: String) = ApiHolder.api
            .reportScene(userName)

        /**
         * 钱包提现
         */
        fun withdraw(userName: String, platform: WalletPlatform) =
            ApiHolder.api
                .requestWithdraw(WithDrawRequest(userName, platform))
    }

    /**
     * 根据 MIME 类型生成文件名和上传类型，申请上传后提交文件内容。
     */
    fun uploadFile(fileType: String, requestBody: o000OOo_2): o00O0O_2<*> {

        // Milliseconds since the epoch become the file name base, e.g. 1234 gives "1234.png".
        val timestamp = System.currentTimeMillis()

        // 上传类型默认为图片，按 MIME 类型确定扩展名和类型；上传回调共享该引用
        val typeRef = ObjectRef<UploadType>()
        typeRef.element = UploadType.Image

        // "image" is tested before "audio" and "video". For example, "image/png" gives .png,
        // "image/gif" falls back to .jpeg, and "audio/wav" still gives .mp3. An unmatched type
        // such as "application/pdf" yields an empty name and leaves the category at its Image
        // default.
        val fileName = when {
            fileType.contains("image") -> {
                typeRef.element = UploadType.Image
                when {
                    fileType.contains("png") -> "$timestamp.png"
                    fileType.contains("bmp") -> "$timestamp.bmp"
                    else -> "$timestamp.jpeg"
                }
            }

            fileType.contains("audio") -> {
                typeRef.element = UploadType.Audio
                "$timestamp.mp3"
            }

            fileType.contains("video") -> {
                typeRef.element = UploadType.Video
                "$timestamp.mp4"
            }

            else -> ""
        }

        // The name and category must be settled before this call, because getUploadUrl receives
        // them directly and the callback reads the same reference later.
        return ApiHolder.api.getUploadUrl(fileName, typeRef.element)
            .flatMap(ProfileUploadCallback(this, requestBody, typeRef))
    }

}
