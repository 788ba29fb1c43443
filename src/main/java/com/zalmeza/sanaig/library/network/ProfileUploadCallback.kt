/*
 * Adapts one object to two roles, a popup select listener and an RxJava mapper. Owner and payload
 * are cast differently in each role. The instance must be built with an EditProfileActivity and
 * PhotoImage for selection, or an ApiRepository and RequestBody for upload. Otherwise the casts
 * throw ClassCastException.
 */
package com.zalmeza.sanaig.library.network

import callbacks.UploadCompleteAction
import com.zalmeza.sanaig.library.network.model.UploadResponse
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.main.profile.edit.ImagePickAction
import com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel
import io.reactivex.rxjava3.functions.Function
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnSelectListener as OooOO0_2
import io.reactivex.rxjava3.core.Single
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

// Serves both as the photo option popup callback and as the mapper that uploads the file to the returned URL.
class ProfileUploadCallback(val owner: Any, val payload: Any, val fileTypeRef: Ref.ObjectRef<*>) :
    Function<Any, Single<*>>, OooOO0_2 {

    /**
     * Forwards the chosen index and text unchanged.
     */
    override fun onSelect(
        index: Int,
        text: String?
    ) {
        // fileTypeRef is cast to hold a BasePopupView for this role.
        ImagePickAction.onPopupOption(
            (this.owner as EditProfileActivity),
            (this.payload as ProfileEditViewModel.PhotoImage),
            this.fileTypeRef as Ref.ObjectRef<BasePopupView?>,
            index,
            text
        )
    }

    /**
     * Receives the upload-URL reply and chains the file PUT, then UploadCompleteAction.
     */
    override fun apply(t: Any): Single<*> {
        // A null url makes !! throw; inside flatMap, RxJava turns that into onError.
        return ((this.owner as ApiRepository)).service.putFile(
                (((t as UploadResponse)).url)!!,
                this.payload as RequestBody
            ).flatMap(UploadCompleteAction(
                4,
                t,
                this.fileTypeRef
            )
        );
    }
}
