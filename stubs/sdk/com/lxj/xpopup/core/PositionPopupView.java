// Stand-in for XPopup's PositionPopupView: a popup at the top, offsetY down, optionally centred horizontally.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams contentParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | (OooO0oO_2.centerHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START));
        params.topMargin = OooO0oO_2.offsetY;
        return params;
    }
}
