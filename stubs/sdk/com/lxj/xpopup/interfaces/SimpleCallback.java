// Stand-in for XPopup's SimpleCallback: an XPopupCallback whose events are ignored unless overridden.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
