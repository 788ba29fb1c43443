// Stand-in for XPopup's BasePopupView: the popup content, shown over the activity in a full-screen Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    /** The popup's options (XPopup's popupInfo). */
    public PopupInfo OooO0oO_2 = new PopupInfo();
    private View implView;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    public PopupInfo getPopupInfo() {
        return OooO0oO_2;
    }

    public void setPopupInfo(PopupInfo popupInfo) {
        OooO0oO_2 = popupInfo;
    }

    /** Layout of the content; 0 builds it with {@link #createContent()}. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected View createContent() {
        return new FrameLayout(getContext());
    }

    /** The content view, inflated on first use. */
    protected View getImplView() {
        if (implView == null) {
            int layoutId = getImplLayoutId();
            implView = layoutId != 0 ? LayoutInflater.from(getContext()).inflate(layoutId, this, false) : createContent();
            addView(implView);
        }
        return implView;
    }

    /** Where the content sits on the screen. */
    protected LayoutParams contentParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Binds the content once, before the first show. */
    protected void onCreate() {
    }

    protected void OooOO0() {
        onCreate();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public BasePopupView show() {
        if (isShow()) return this;
        PopupInfo info = OooO0oO_2;
        if (!created) {
            getImplView();
            OooOO0();
            created = true;
        }
        getImplView().setLayoutParams(contentParams());
        setBackgroundColor(info.hasShadowBg ? 0x80000000 : 0);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this);
        dialog.setCancelable(info.dismissOnBackPressed);
        Window window = dialog.getWindow();
        if (!info.keepSystemBar && !info.hasStatusBar) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!info.keepSystemBar && !info.hasNavigationBar) window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (info.hasBlurBg) window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        if (info.autoOpenSoftInput) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // As the library, the show is reported once laid out, after a dismissal that came before it.
        dialog.setOnShowListener(d -> post(() -> {
            if (info.xPopupCallback != null) info.xPopupCallback.onShow();
        }));
        dialog.setOnDismissListener(d -> {
            if (info.destroyOnDismiss) {
                removeAllViews();
                implView = null;
                created = false;
            }
            if (info.xPopupCallback != null) info.xPopupCallback.onDismiss(this);
        });
        dialog.show();
        return this;
    }

    public BasePopupView OooOOO0() {
        return show();
    }

    public void dismiss() {
        if (isShow()) dialog.dismiss();
    }

    public void OooO0O0() {
        dismiss();
    }

    /** A tap on the shade around the content dismisses when the popup allows it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && OooO0oO_2.dismissOnTouchOutside) {
            Rect content = new Rect();
            getImplView().getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }
}
