// Stand-in for the NetEase IM UIKit (not served): the conversation list, built in code from MsgService's recent contacts.
package com.netease.nim.uikit.business.recent

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact

interface RecentContactsCallback {
    fun onItemClick(recent: RecentContact)
}

/** One row per conversation, newest first: who, the last message and the unread count (if any). */
class RecentContactsFragment : Fragment() {
    private var callback: RecentContactsCallback? = null
    private var recents = emptyList<RecentContact>()
    private var list: LinearLayout? = null
    private val changes = Observer<List<RecentContact>> {
        // The held list is replaced with the delivered one here, while the NIM SDK delivers only
        // the conversations that changed and the UIKit's fragment merges them into its list by
        // contact.
        recents = it
        OooO0oo(this)
    }

    fun setCallback(callback: RecentContactsCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list = rows
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(changes, true)
    }

    override fun onResume() {
        super.onResume()
        OooOo00(this)
    }

    override fun onDestroyView() {
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(changes, false)
        list = null
        super.onDestroyView()
    }

    companion object {
        /** Reloads the conversations from MsgService. */
        @JvmStatic
        fun OooOo00(fragment: RecentContactsFragment) {
            fragment.recents = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
            OooO0oo(fragment)
        }

        /** Shows the conversations held, if the view exists. */
        @JvmStatic
        fun OooO0oo(fragment: RecentContactsFragment) {
            val rows = fragment.list ?: return
            rows.removeAllViews()
            // Rows keep the order held, unsorted, while the UIKit's conversation list sorts them,
            // pinned ones first and then by time.
            for (recent in fragment.recents) {
                rows.addView(LinearLayout(rows.context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(TextView(context).apply { text = UserInfoHelper.getUserDisplayName(recent.contactId) })
                    addView(TextView(context).apply {
                        text = recent.content
                        setTextColor(Color.GRAY)
                    })
                    if (recent.unreadCount > 0) addView(TextView(context).apply { text = "${recent.unreadCount}" })
                    setOnClickListener { fragment.callback?.onItemClick(recent) }
                })
            }
        }
    }
}
