/*
 * Binds a blacklist list-item layout, keeping only its root ConstraintLayout. bind still requires
 * two child views by id, a HeadImageView and a TextView, and throws a NullPointerException naming
 * the first one it cannot find. Because they are not stored, code that needs these children has to
 * look them up again from getRoot.
 */
package com.zalmeza.sanaig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public final class ItemBlacklistBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Sole field; the checked children are not kept.
     */
    public ItemBlacklistBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlacklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value; attaching happens by hand afterwards.
        View root = inflater.inflate(2131493021, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true would throw here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlacklistBinding bind(@NonNull View rootView) {
        
        int id;
        // Breaking out lands on the throw, with id left at the lookup that failed.
        missingId: {
            id = 2131296796;
            HeadImageView headImage = ViewBindings.findChildViewById(rootView, id);
            if (headImage == null) {
                break missingId;
            }

            id = 2131297599;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new ItemBlacklistBinding((ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view by its resource name rather than its number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
