// Stand-in for XPopup's XPopupCallback: told when a popup has shown and when it has been dismissed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onShow();

    void onDismiss(BasePopupView popupView);
}
