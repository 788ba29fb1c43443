/*
 * Binds a withdraw-result layout, keeping only its root ConstraintLayout, a Button and a title bar
 * in fields. inflate inflates the layout resource and hands the root to bind, which requires four
 * views by id in order: the button, an ImageView, the title bar and a TextView. The first absent
 * view ends bind with a NullPointerException naming its resource, and the image and text views
 * must be present even though they are not kept.
 */
package com.zalmeza.sanaig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.yunxin.nertc.ui.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class FragmentWithdrawResultBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button button;

    @NonNull
    public final CommonTitleBar titleBar;

    public FragmentWithdrawResultBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Button button, @NonNull CommonTitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentWithdrawResultBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWithdrawResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root rather than parent.
        View root = inflater.inflate(2131493017, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWithdrawResultBinding bind(@NonNull View rootView) {
        
        int id;
        // A failing lookup breaks out here, and id then names the missing view for the exception.
        missingId: {
            id = 2131296496;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Required, but not stored in the binding.
            id = 2131296871;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CommonTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Also required but unstored; once it passes, the constructor runs.
            id = 2131297629;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new FragmentWithdrawResultBinding((ConstraintLayout) rootView, button, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
