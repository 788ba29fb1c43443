// Stand-in for the NetEase IM UIKit (not served): opens the system gallery to pick one image.
package com.netease.nim.uikit.common.media.imagepicker

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption

object ImagePickerLauncher {
    /** The picked image comes back to [activity]'s onActivityResult under [requestCode]. */
    @JvmStatic
    fun OooO00o(activity: Activity, requestCode: Int, option: ImagePickerOption) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode)
    }
}
