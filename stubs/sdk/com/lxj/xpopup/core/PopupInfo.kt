// Stand-in for XPopup's PopupInfo: how one popup is shown and whom it tells (names as the app calls them).
package com.lxj.xpopup.core

import com.lxj.xpopup.interfaces.XPopupCallback

class PopupInfo {
    @JvmField var dismissOnBackPressed = true
    @JvmField var dismissOnTouchOutside = true
    /** Confirm, cancel and list rows dismiss the popup after telling their listener. */
    @JvmField var autoDismiss = true
    /** The content is dropped on dismiss and built again by the next show. */
    @JvmField var destroyOnDismiss = false
    @JvmField var hasShadowBg = true
    @JvmField var hasBlurBg = false
    @JvmField var hasStatusBar = true
    @JvmField var hasNavigationBar = true
    @JvmField var keepSystemBar = false
    @JvmField var autoOpenSoftInput = false
    @JvmField var centerHorizontal = false
    @JvmField var offsetY = 0
    @JvmField var xPopupCallback: XPopupCallback? = null

    var isDismissOnBackPressed by this::dismissOnBackPressed
    var isDismissOnTouchOutside by this::dismissOnTouchOutside
    var OooO0O0 by this::dismissOnTouchOutside
    var isDestroyOnDismiss by this::destroyOnDismiss
    var OooOOOo by this::destroyOnDismiss
    var hasShadow by this::hasShadowBg
    var callback by this::xPopupCallback
    var dismissListener by this::xPopupCallback
    var listener by this::xPopupCallback
}
