/*
 * Shows nearby users as a stack of swipeable cards after asking for fine location permission.
 * onStart requests the permission and hands the result to a ProfileAudioMultiHandler, and
 * LocationHandler either passes the location to NewUserViewModel or switches to the no-permission
 * view. Results from the view model's resultLiveData come back through ResultDispatchObserver.
 * Right exits and flings call likeUser and left ones call ignoreUser, and removing the last card
 * swaps the card layout for the finish layout.
 */
package com.zalmeza.sanaig.ui.newuser

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.AnalyticsTracker as AnalyticsTracker2
import autodispose2.autoDispose
import logging.Logger2 as AppLog
import com.alibaba.android.arouter.facade.annotation.Route
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.im.HittingMessageSender
import com.zalmeza.sanaig.library.model.FeedInfo
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import com.zalmeza.sanaig.ui.income.AccountClickListener
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler
import com.zalmeza.sanaig.utils.ui.SwipeAdapterView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger2
import mehdi.sakout.fancybuttons.FancyButton
import rxpermissions.RxPermissions

@Route(path = "/app/newuser")
class NewUserActivity : Hilt_NewUserActivity(), OnCardScrollListener, SwipeAdapterView.OnFlingListener {
    val tipViewTag = "nopermission"
    /**
     * Inflated once on first use. showPermissionDeniedView checks its parent, so it is added to
     * the container at most once.
     */
    private val noPermissionView: View by lazy {
        val view = View.inflate(this, R.layout.content_nopermission, null)
        view.tag = tipViewTag
        view
    }
    /**
     * Resolves the title TextView inside the title bar's custom center view on first access. It
     * must only be read once the layout containing titleBar is in place.
     */
    private val titleView by lazy {
        val titleBar: CommonTitleBar = findViewById(R.id.titleBar)
        titleBar.centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }
    val cardAdapter = NewUserAdapter()
    /**
     * viewModels returns a Lazy, so callers such as LocationHandler reach the model through value.
     */
    val viewModel = viewModels<NewUserViewModel>()
    override fun getLayoutId(): Int {
        return R.layout.activity_new_user
    }

    var permissionGranted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.text = "她们在附近"
        val titleBar: CommonTitleBar = findViewById(R.id.titleBar)
        titleBar.rightTextView.text = "跳过"
        val recyclerView: SwipeAdapterView = findViewById(R.id.recyclerView)
        // The activity is both the fling listener and the adapter's scroll listener, so
        // onFlingLeft, onFlingRight and onScroll all arrive here.
        recyclerView.setFlingListener(this)
        cardAdapter.onScrollListener = this
        recyclerView.setAdapter(cardAdapter)
        titleBar.setListener(ProfileActionHandler(6, this))
        val button: FancyButton = findViewById(R.id.button_finish)
        button.setOnClickListener(com.luck.picture.lib.OooO_2(13, this))
        viewModel.value.resultLiveData.observe(this, ResultDispatchObserver(9, this))

    }

    override fun onStart() {
        super.onStart()
        // The location request runs on every start while permissionGranted is false.
        // LocationHandler resets the flag when no location arrives.
        if (!permissionGranted) {
            // The request is subscribed on the io scheduler and delivered on the main thread.
            // autoDispose ties the subscription to the activity's scope provider.
            val permissionRequest = RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            permissionRequest.autoDispose(scopeProvider)
                .subscribe(ProfileAudioMultiHandler(4, this))
        }
    }

    fun hideLoading() = dismissLoading()

    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun showPermissionDeniedView() {
        Logger2.broadcaster.info("no permission")
        // The card area is hidden on every call, but the no-permission view and its button
        // listener are attached only while the view has no parent.
        findViewById<ConstraintLayout>(R.id.layout_card).visibility = View.GONE
        if (noPermissionView.parent == null) {
            // A height of 0, with the top below the title bar and the bottom at the container,
            // lets the constraints stretch the view between them.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0
            )
            layoutParams.topToBottom = com.netease.yunxin.nertc.ui.R.id.titleBar
            layoutParams.bottomToBottom = com.netease.nim.uikit.R.id.container
            findViewById<ConstraintLayout>(R.id.container).addView(noPermissionView, layoutParams)
            findViewById<Button>(R.id.button_open_location)
                .setOnClickListener(AccountClickListener(2))
        }
    }

    override fun removeFirstObjectInAdapter(view: View) {
        val adapter: NewUserAdapter = cardAdapter
        val feeds: MutableList<Any> = adapter.items
        // The size check keeps removeAt(0) from throwing on an empty list. The finish layout is
        // shown once nothing remains.
        if (feeds.size > 0) {
            feeds.removeAt(0)
            adapter.notifyDataSetChanged()
        }

        if (adapter.isEmpty) {
            findViewById<View>(R.id.layout_card).visibility = View.GONE
            findViewById<View>(R.id.layout_finish).visibility = View.VISIBLE
        }
    }

    override fun onRightCardExit(data: Any?) {
        if (data is FeedInfo) {
            val user = data.feed.user
            if (user != null) likeUser(user)
        }
    }

    override fun onLeftCardExit(data: Any?) {
        if (data is FeedInfo) {
            val user = data.feed.user
            if (user != null) ignoreUser(user)
        }
    }

    override fun onAdapterAboutToEmpty() {}

    override fun onScroll(view: View, progress: Float) {
        val left: ImageView = view.findViewById(R.id.sex_left)
        val right: ImageView = view.findViewById(R.id.sex_right)
        // A card moved right of its origin (left > 0) enlarges the right icon, otherwise the left
        // one, with scale 1 + 0.2 * progress. For example, progress 0.5 gives 1.1.
        if (view.left > 0) {
            right.scaleX = (0.2 * progress + 1).toFloat()
            right.scaleY = (0.2 * progress + 1).toFloat()
        } else {
            left.scaleX = (0.2 * progress + 1).toFloat()
            left.scaleY = (0.2 * progress + 1).toFloat()
        }
    }

    override fun onFlingRight(adapter: NewUserAdapter, pos: Int) {
        val flingListener: SwipeAdapterView = findViewById(R.id.recyclerView)
        flingListener.setFlingDirection(0)
        // pos is checked against getCount so that an index past the end is ignored instead of
        // reaching getItem.
        if (pos < adapter.getCount()) {
            val item = adapter.getItem(pos)
            if (item is FeedInfo) {
                val user = item.feed.user
                if (user != null) likeUser(user)
            }
        }
    }

    override fun onFlingLeft(adapter: NewUserAdapter, pos: Int) {
        val flingListener: SwipeAdapterView = findViewById(R.id.recyclerView)
        flingListener.setFlingDirection(1)
        if (pos < adapter.getCount()) {
            val item = adapter.getItem(pos)
            if (item is FeedInfo) {
                val user = item.feed.user
                if (user != null) ignoreUser(user)
            }
        }
    }

    companion object {
        const val initMarker = 0

        /**
         * Static so Java callers can report a skip without an activity instance. Unlike likeUser,
         * it sends no message.
         */
        @JvmStatic
        fun ignoreUser(user: User) {
            AppLog.d("ignoreUser: " + user.id)
            val userId = user.id
            val properties = LinkedHashMap<String, String>()
            // The user id is only reported when present
            if (userId.isNotEmpty()) {
                properties["user_id"] = userId
            }
            AnalyticsTracker2.trackEvent("card_ignore_user", properties)
        }

        @JvmStatic
        fun likeUser(user: User) {
            AppLog.d("likeUser: " + user.id)
            val userId = user.id
            val properties = LinkedHashMap<String, String>()
            if (userId.isNotEmpty()) {
                properties["user_id"] = userId
            }
            AnalyticsTracker2.trackEvent("card_like_user", properties)
            val acid = user.imId
            // A hitting message is sent only when the user has an imId. NoOpAction and
            // NoOpIntAction make both callbacks do nothing.
            if (acid != null) {
                AppLog.d("sendHitting")
                HittingMessageSender.sendHitting(acid, NoOpAction, NoOpIntAction)
            }
        }
    }

}
