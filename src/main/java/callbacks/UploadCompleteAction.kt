package callbacks

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.FileType
import com.zalmeza.sanaig.library.network.model.UploadResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref

/**
 * Kind 4 (the only one): once the file is PUT, confirms the upload of response.fileName with the
 * type in fileTypeRef and emits the confirmed UploadResponse.
 */
class UploadCompleteAction(val kind: Int, val response: Any, val fileTypeRef: Ref.ObjectRef<*>) :
    Function<Unit, Single<UploadResponse>> {
    override fun apply(t: Unit): Single<UploadResponse> =
        ApiHolder.api.confirmUpload((response as UploadResponse).fileName, fileTypeRef.element as FileType)
}
