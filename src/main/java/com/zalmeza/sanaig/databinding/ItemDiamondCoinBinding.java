/*
 * Binds a diamond-coin item layout, keeping only its root ConstraintLayout. bind requires five
 * child views by id in a fixed order and throws a NullPointerException naming the resource of the
 * first one that is missing. The first lookup is typed as a plain View, so any view type at that
 * id passes; the other four are assigned to TextView. None of the five is stored.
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

public final class ItemDiamondCoinBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The root is the only reference the binding keeps.
     */
    public ItemDiamondCoinBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemDiamondCoinBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root comes back detached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiamondCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value so that bind can check it.
        View root = inflater.inflate(2131493024, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiamondCoinBinding bind(@NonNull View rootView) {
        
        int id;
        // Each failed lookup breaks to the throw below, leaving id set to that view's id.
        missingId: {
            id = 2131296445;
            // Assigned to View rather than a widget type, so only the presence of the id is
            // enforced.
            View buttonText = ViewBindings.findChildViewById(rootView, id);
            if (buttonText == null) {
                break missingId;
            }

            id = 2131297506;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = 2131297510;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = 2131297511;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            // Last of the four text lookups; once it passes, the binding is built.
            id = 2131297545;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new ItemDiamondCoinBinding((ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the failing id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
