/*
 * Routes callbacks from several screens through one class: the constructor's kind picks a branch
 * in accept and onClicked, and target is cast to the type that branch expects. A kind or target
 * that does not match throws ClassCastException when the callback fires. apply, onItemClick,
 * onSelect and onRefresh ignore kind and always cast target to one fixed type each. Each method
 * acts on its screen straight away (posting LiveData, navigating, finishing or saving files) and
 * returns nothing to the caller, except apply, which returns the request Observable.
 */
package com.zalmeza.sanaig.ui.main.profile

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityShowStopsingleCertBinding
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.main.task.TaskActionState
import com.zalmeza.sanaig.ui.main.task.TaskActionViewModel
import com.zalmeza.sanaig.ui.main.task.TaskFragment
import com.zalmeza.sanaig.ui.mycoin.CheckoutStartAction
import com.zalmeza.sanaig.ui.mycoin.MyCoinActivity
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryFragment
import com.zalmeza.sanaig.ui.mycoin.MyCoinHomeFragment
import com.zalmeza.sanaig.ui.mycoin.widget.RechargeDialog
import com.zalmeza.sanaig.ui.newuser.NewUserActivity
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import com.zalmeza.sanaig.ui.newuser.NewUserViewModel
import com.zalmeza.sanaig.ui.setting.AboutActivity
import com.zalmeza.sanaig.ui.setting.SettingActivity
import com.zalmeza.sanaig.ui.wechat.ShowStopSingleCertActivity
import com.zalmeza.sanaig.ui.youth.YouthPasswordActivity

import app.analytics2.AnalyticsTracker
import app.session.UserSession as KvStore

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickCallback
import picker.OptionSelectListener as OnOptionsSelectListener
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import config.AppConfig
import com.alibaba.android.arouter.launcher.ARouter as Router

/**
 * Shared callback for several screens; [kind] selects which screen's handler runs for [target].
 */
class ProfileActionHandler(val kind: Int, val target: Any) :
    Consumer<Any>, OnOptionsSelectListener, OnRefreshListener, CommonTitleBar.OnTitleBarListener,
    ItemClickCallback, Function<Any, Observable<*>> {

    /**
     * The cast of t only checks its runtime type; the value is not used except as the error in
     * kind 2. Kind 0 treats the call as a subscription start and posts a loading state. Kind 2
     * posts the Throwable as the task error. Every other kind opens the common web route with the
     * user policy URL and the localized policy title.
     */
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val vm = target as ProfileViewModel
                t as Disposable
                vm.flagLiveData.postValue(ProfileViewState(isLoading = true))
            }
            2 -> {
                val vm = target as TaskActionViewModel
                t as Throwable
                vm.taskState.postValue(TaskActionState(error = t))
            }
            else -> {
                val activity = target as AboutActivity
                t as Unit
                val title = activity.getString(R.string.policy)
                val policyUrl = AppConfig.USER_POLICY_URL
                Router.getInstance()
                Router.getInstance().build("/app/web/common").withString("url", policyUrl).withString("title", title)
                    .navigation()
            }
        }
    }

    /**
     * Reads the stored coordinates with !!, so it throws NullPointerException if latitude or
     * longitude was never set. An error from the feed-card request goes to RxCallbackHandler(1).
     * Any error from the Observable that handler returns then goes to NewUserClickListener(0, vm).
     * Later errors therefore reach only the second handler.
     */
    override fun apply(t: Any): Observable<*> {
        val vm = target as NewUserViewModel
        t as Unit
        val latitude = vm.latitude!!
        val longitude = vm.longitude!!
        val request = ApiHolder.api.getFeedCard(latitude, longitude)
        val checked = request.onErrorResumeNext(RxCallbackHandler(1) as Function<Throwable, Observable<Nothing>>)
        return checked.onErrorResumeNext(NewUserClickListener(0, vm) as Function<Throwable, Observable<Nothing>>)
    }

    /**
     * Looks up the ChargeInfo at the clicked position, logs a show_checkout event and opens the
     * recharge dialog. CheckoutStartAction receives the same params map as the event, so the
     * checkout can report matching values.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val fragment = target as MyCoinHomeFragment
        val info = adapter.data[position] as ChargeInfo
        // linkedMapOf keeps insertion order, so the parameters reach the tracker and the checkout
        // action in the order listed.
        val params = linkedMapOf(
            "virtual_value" to info.totalAmount,
            "value" to info.price.toDouble(),
            "item_id" to info.id,
            "item_name" to info.title
        )
        AnalyticsTracker.trackEvent("show_checkout", params)
        fragment.context
        val popupConfig = PopupConfig()
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the item is clicked.
        val activity: FragmentActivity = fragment.requireActivity()
        val onCheckout = CheckoutStartAction(params, fragment, info)
        val dialog: BasePopupView = RechargeDialog(activity, info, onCheckout)
        dialog.popupInfo = popupConfig
        dialog.show()
    }

    /**
     * action is the title-bar action code passed by CommonTitleBar. Each kind reacts only to the
     * codes it tests, and all other codes do nothing.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (kind) {
            4 -> {
                val fragment = target as MyCoinHistoryFragment
                if (action == 2) {
                    val activity = fragment.activity
                    // The pop runs only when the host is a MyCoinActivity. Under any other host,
                    // action 2 does nothing.
                    if (activity != null && activity is MyCoinActivity) {
                        val supportFragmentManager: FragmentManager = activity.supportFragmentManager
                        supportFragmentManager.popBackStack()
                        // popBackStack is queued rather than run at once. Posting to the main
                        // looper runs the runnable in a later message, and the runnable receives
                        // the same FragmentManager.
                        Handler(Looper.getMainLooper())
                            .post(androidx.camera.core.impl.Oooo000_2(11, supportFragmentManager))
                    }
                }
            }
            6 -> {
                val activity = target as NewUserActivity
                if (action == 3) {
                    AnalyticsTracker.trackEvent("card_skip", null)
                    // If the store is null, the kShowNewUserPage flag is not written, but the
                    // activity still finishes.
                    val mmkv: MMKV? = KvStore.store
                    mmkv?.putBoolean("kShowNewUserPage", false)
                    activity.finish()
                }
            }
            9 -> {
                val activity = target as SettingActivity
                if (action == 2) {
                    activity.finish()
                }
            }
            10 -> {
                val activity = target as ShowStopSingleCertActivity
                // Action 2 closes the screen. Action 3 captures and saves the certificate. Any
                // other code does nothing.
                if (action != 2) {
                    if (action == 3) {
                        // captureLayer is shown and actionLayer hidden before drawing, so the
                        // saved image shows that state. The two layers are switched back right
                        // after the bitmap is taken.
                        val certView: View = (activity.binding as ActivityShowStopsingleCertBinding).clBg
                        (activity.binding as ActivityShowStopsingleCertBinding).captureLayer.visibility = View.VISIBLE
                        (activity.binding as ActivityShowStopsingleCertBinding).actionLayer.visibility = View.GONE
                        // Render the certificate view into a bitmap
                        certView.isDrawingCacheEnabled = true
                        certView.buildDrawingCache()
                        // Measuring with EXACTLY at the current width and height, then laying out
                        // at the view's own x and y, keeps the measured size equal to the
                        // on-screen size. The bitmap below is cut to that size.
                        certView.measure(
                            View.MeasureSpec.makeMeasureSpec(certView.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(certView.height, View.MeasureSpec.EXACTLY)
                        )
                        val left = certView.x.toInt()
                        val top = certView.y.toInt()
                        val right = certView.x.toInt() + certView.measuredWidth
                        val bottom = certView.y.toInt() + certView.measuredHeight
                        certView.layout(left, top, right, bottom)
                        // The bitmap is built from the drawing cache before the cache is
                        // destroyed. The region runs from (0, 0) over the measured width and
                        // height.
                        val bitmap = Bitmap.createBitmap(
                            certView.drawingCache, 0, 0,
                            certView.measuredWidth, certView.measuredHeight
                        )
                        certView.isDrawingCacheEnabled = false
                        certView.destroyDrawingCache()
                        (activity.binding as ActivityShowStopsingleCertBinding).captureLayer.visibility = View.GONE
                        (activity.binding as ActivityShowStopsingleCertBinding).actionLayer.visibility = View.VISIBLE

                        // Save the bitmap to the DCIM album
                        val format = Bitmap.CompressFormat.PNG
                        var dirName = ""
                        if (TextUtils.isEmpty("")) {
                            dirName = Utils.getApp().packageName
                        }
                        // JPEG maps to "JPG" and any other format to its enum name. PNG gives a
                        // name like "<millis>_100.PNG".
                        val suffix = if (Bitmap.CompressFormat.JPEG == format) "JPG" else format.name
                        val fileName = "${System.currentTimeMillis()}_100.$suffix"
                        var albumSaved = false
                        // Below API 29 the file is written straight into public DCIM, which needs
                        // WRITE_EXTERNAL_STORAGE. Without that permission only an error is logged,
                        // albumSaved stays false and no toast appears.
                        if (Build.VERSION.SDK_INT < 29) {
                            if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                Log.e("ImageUtils", "save to album need storage permission")
                            } else {
                                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                val file = File(picturesDir, "$dirName/$fileName")
                                val saved: Boolean
                                // Empty or recycled bitmaps are rejected before any file is
                                // touched.
                                if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                                    Log.e("ImageUtils", "bitmap is empty.")
                                    saved = false
                                } else if (bitmap.isRecycled) {
                                    Log.e("ImageUtils", "bitmap is recycled.")
                                    saved = false
                                } else {
                                    // An existing file is deleted first; if that delete fails,
                                    // nothing is written. A missing parent directory is created. A
                                    // parent path that exists but is not a directory fails the
                                    // save.
                                    val created: Boolean = if (!file.exists() || file.delete()) {
                                        val parentFile = file.parentFile
                                        if (parentFile != null &&
                                            (if (parentFile.exists()) parentFile.isDirectory else parentFile.mkdirs())
                                        ) {
                                            try {
                                                file.createNewFile()
                                            } catch (e: IOException) {
                                                e.printStackTrace()
                                                false
                                            }
                                        } else {
                                            false
                                        }
                                    } else {
                                        false
                                    }
                                    if (created) {
                                        var stream: OutputStream? = null
                                        // saved is the return value of compress, or false on
                                        // IOException. The stream is closed in finally whatever
                                        // happened.
                                        saved = try {
                                            stream = BufferedOutputStream(FileOutputStream(file))
                                            bitmap.compress(format, 100, stream)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            false
                                        } finally {
                                            try {
                                                stream?.close()
                                            } catch (e: IOException) {
                                                e.printStackTrace()
                                            }
                                        }
                                    } else {
                                        Log.e("ImageUtils", "create or delete file <$file> failed.")
                                        saved = false
                                    }
                                }
                                albumSaved = saved
                                if (saved) {
                                    if (file.exists()) {
                                        val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                                        intent.data = Uri.parse("file://" + file.absolutePath)
                                        Utils.getApp().sendBroadcast(intent)
                                    }
                                }
                            }
                        } else {
                            // From API 29 the image goes through MediaStore. No storage permission
                            // is checked on this path.
                            val values = ContentValues()
                            values.put("_display_name", fileName)
                            values.put("mime_type", "image/*")
                            // Uses external media storage when it is mounted, otherwise internal.
                            val contentUri = if (Environment.getExternalStorageState() == "mounted")
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            else
                                MediaStore.Images.Media.INTERNAL_CONTENT_URI
                            values.put("relative_path", Environment.DIRECTORY_DCIM + "/" + dirName)
                            // is_pending 1 hides the new entry from other apps while bytes are
                            // written. It is cleared to 0 only after compress has run.
                            values.put("is_pending", 1)
                            val uri = Utils.getApp().contentResolver.insert(contentUri, values)
                            // A null insert result writes nothing and leaves albumSaved false.
                            if (uri != null) {
                                var stream: OutputStream? = null
                                try {
                                    stream = Utils.getApp().contentResolver.openOutputStream(uri)
                                    val compressed = bitmap.compress(format, 100, stream)
                                    values.clear()
                                    values.put("is_pending", 0)
                                    Utils.getApp().contentResolver.update(uri, values, null, null)
                                    UriUtils.uri2File(uri)
                                    // albumSaved takes the value of compress. If an exception is
                                    // thrown, the inserted row is deleted so no pending entry is
                                    // left behind, and albumSaved stays false.
                                    albumSaved = compressed
                                } catch (e: Exception) {
                                    Utils.getApp().contentResolver.delete(uri, null, null)
                                    e.printStackTrace()
                                } finally {
                                    try {
                                        stream?.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        // The toast appears only on success. Failures are reported only through
                        // the log or printed stack traces.
                        if (albumSaved) {
                            ToastUtils.showShort("\u8bc1\u4e66\u5df2\u7ecf\u4fdd\u5b58\u5230\u76f8\u518c")
                        }
                    }
                } else {
                    activity.finish()
                    // Called right after finish so the given transition replaces the default one
                    // for this exit.
                    activity.overridePendingTransition(0, 2130771980)
                }
            }
            else -> {
                // Any kind not listed above lands here and is treated as the youth password
                // screen.
                val activity = target as YouthPasswordActivity
                if (action == 2) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * group and child index into occupationChildren, and an index out of range throws. The label
     * and the pending update request get the same string, so a later save sends what the user
     * sees.
     */
    override fun onSelect(group: Int, child: Int) {
        val activity = target as EditProfileActivity
        val occupation = activity.profileOptions.occupationChildren[group][child]
        (activity.findCachedViewById(R.id.profile_user_occupation) as TextView).text = occupation
        activity.viewModel.updateRequest.occupation = occupation
    }

    /**
     * The layout argument is not touched here. This method only asks the task view model to
     * reload.
     */
    override fun onRefresh(layout: RefreshLayout) {
        val fragment = target as TaskFragment
        fragment.viewModel.refresh()
    }
}
