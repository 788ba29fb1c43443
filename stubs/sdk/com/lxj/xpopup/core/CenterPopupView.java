// Stand-in for XPopup's CenterPopupView: a popup centred on the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    /** Width of the content in px; 0 wraps it. */
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected LayoutParams contentParams() {
        int width = getMaxWidth();
        return new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
