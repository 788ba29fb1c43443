/*
 * Dispatches clicks by the kind number given at construction, casting target and source to the
 * pair of types each kind expects. Kind 1 sends a hit message to the author of a feed item. Kind 4
 * plays or stops a profile's voice signature, downloading it into a cache file first when needed.
 * Kind 5 forwards an avatar tap, and every kind not matched above confirms a bottom input dialog.
 * Kinds 0, 2 and 3 do no more than look up an item, close a dialog or check types, and a wrong
 * type for any kind throws ClassCastException at its cast.
 */
package app.ui.click

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.dialog.PictureCustomDialog
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder
import com.netease.yunxin.nertc.ui.NERTCVideoCallActivity
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.FeedInfo
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.utils.CacheWriteCallback
import com.zalmeza.sanaig.library.utils.FailureCallback
import com.zalmeza.sanaig.im.HittingMessageSender
import com.zalmeza.sanaig.ui.main.feed.FeedFragment
import com.zalmeza.sanaig.ui.main.feed.FeedRefreshListener
import com.zalmeza.sanaig.ui.main.feed.FeedViewModel
import com.zalmeza.sanaig.ui.main.feed.HitErrorAction
import com.zalmeza.sanaig.ui.main.feed.HitSuccessAction
import com.zalmeza.sanaig.ui.main.feed.ImIdSaveAction
import com.zalmeza.sanaig.ui.main.feed.OnFailedHandler
import com.zalmeza.sanaig.ui.main.profile.ExceptionLogAction
import com.zalmeza.sanaig.ui.main.profile.PlayerFileCallback
import com.zalmeza.sanaig.ui.main.profile.ProfileFragment
import com.zalmeza.sanaig.ui.main.profile.edit.AvatarAdapter
import com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel
import com.zalmeza.sanaig.utils.ui.BottomInputDialog
import java.io.File
import java.lang.ref.WeakReference
import java.net.URL
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.UserSession
import com.zalmeza.sanaig.library.utils.UrlCacheHelper as Paths

/**
 * 各种动作点击监听器
 */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val source: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Provider 点击
                val provider = target as BaseViewHolder
                val adapter = source as BaseProviderMultiAdapter<*>
                val position = provider.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The provider registered for the view type is the adapter's own (protected
                    // there); nothing builds kind 0, so only the clicked item is looked up.
                    adapter.data[position]
                }
            }
            1 -> {
                // 基础点击
                val holder = target as BaseViewHolder
                val adapter = source as BaseQuickAdapter<*, *>
                // bindingAdapterPosition is NO_POSITION while the holder has no current item, so
                // the data list is read only after this check.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adjustedPosition = position
                    // 子项点击回调
                    val clickCallback = adapter.getOnItemChildClickListener()
                    if (clickCallback != null) {
                        // The adapter's child-click listener must be a FeedRefreshListener, since
                        // it supplies the feed fragment; any other listener type throws here.
                        val feedRefreshListener = clickCallback as FeedRefreshListener
                        val index = FeedFragment.defaultIndex
                        val fragment = feedRefreshListener.feedFragment
                        // The clicked item must be a FeedInfo, and the IM id of its author becomes
                        // the recipient of the hit.
                        val model = adapter.data[adjustedPosition] as FeedInfo
                        when (v.id) {
                            // Only the hit button is handled, and only when the view is a Button;
                            // clicks on other child ids fall through and do nothing.
                            R.id.iv_hit -> {
                                if (v is Button) {
                                    // An author without an IM id ends the click here, before any
                                    // navigation or sending happens.
                                    val userId = model.feed.user?.imId ?: return
                                    val targetUserId = model.feed.user?.id
                                    val actionName = "feed"
                                    // These are tracking extras. For author id "42" they hold
                                    // {the_source=feed, user_id=42}, and a null or empty id leaves
                                    // only the_source.
                                    val extra = mutableMapOf<String, String>().apply {
                                        put("the_source", actionName)
                                        if (!targetUserId.isNullOrEmpty()) {
                                            put("user_id", targetUserId)
                                        }
                                    }
                                    // A restricted session opens the real-people popup route, but
                                    // nothing returns afterwards, so the hit is still sent.
                                    if (UserSession.isFemaleRestricted()) {
                                        Router.getInstance()
                                        Router.getInstance().build("/app/popup/real-people").navigation()
                                    }
                                    val viewModel: FeedViewModel = fragment.viewModel
                                    val onSuccess = HitSuccessAction(extra, v)
                                    val onError = HitErrorAction(extra, userId)
                                    // The success and error actions share the same extras map.
                                    // Success is wrapped in ImIdSaveAction together with the IM
                                    // id, and the error action is wrapped in OnFailedHandler.
                                    HittingMessageSender.sendHitting(
                                        userId,
                                        ImIdSaveAction(userId, onSuccess),
                                        OnFailedHandler(onError)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                // 图片预览页面对话框的点击
                // Both buttons of the library's dialog close it; nothing builds kind 2.
                target as PictureExternalPreviewActivity
                (source as PictureCustomDialog).dismiss()
            }
            3 -> {
                // The call screen answers or rejects an invitation through its own listeners;
                // nothing builds kind 3, so the pair is only matched to its types.
                target as NERTCVideoCallActivity
                source as InviteParamBuilder
            }
            4 -> {
                // 语音签名播放或停止
                val fragment = target as ProfileFragment
                val user = source as User
                // The user must have a voice signature, because !! throws when it is null, even
                // before the playing check.
                val voiceSign = user.voiceSign!!
                val voiceUrl = voiceSign.source
                // A tap while audio is playing stops it instead of restarting it.
                if (fragment.audioPlayer.isPlaying()) {
                    fragment.audioPlayer.stop()
                } else {
                    // The callback holds the fragment only weakly, so a pending download does not
                    // keep a closed fragment reachable.
                    val fragmentRef = WeakReference(fragment)
                    val uri = URL(voiceUrl)
                    val onSuccess = PlayerFileCallback(fragmentRef)
                    val onError = ExceptionLogAction
                    try {
                        // The cache file is named by the hex MD5 of the URL, so a later tap on the
                        // same source finds the file written earlier.
                        val fileName = Paths.md5Hex(uri)
                        // The path is plain string concatenation, e.g. "/cache/" + "a.mp3", so
                        // separator must end with a path separator.
                        val cacheFile = File(Paths.separator + fileName)
                        // A cached file goes straight to the player callback without any download.
                        if (cacheFile.exists()) {
                            onSuccess(cacheFile)
                        } else {
                            // 未缓存时先下载
                            com.opensource.svgaplayer.SVGAParser.OooO0Oo.OooO0O0.OooO00o(
                                uri,
                                CacheWriteCallback(fileName, onSuccess, onError),
                                FailureCallback(onError)
                            )
                        }
                    } catch (e: Exception) {
                        // An exception from hashing, the file check or starting the download goes
                        // to the same error action that the download failure path uses.
                        onError(e)
                    }
                }
            }
            5 -> {
                // 头像点击
                val adapter = target as AvatarAdapter
                val photoImage = source as ProfileEditViewModel.PhotoImage
                adapter.onItemClick(1, photoImage)
            }
            else -> {
                // 文本输入对话框确认
                val dialog = target as BottomInputDialog
                val editText = source as EditText
                // The input is trimmed before it is confirmed, so "  hello " becomes "hello". The
                // dialog is dismissed only after onConfirm returns.
                dialog.onConfirm(editText.text.toString().trim())
                dialog.dismiss()
            }
        }
    }

}
