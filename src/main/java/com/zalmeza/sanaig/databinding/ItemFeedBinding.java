/*
 * Binds a feed list-item layout, keeping only its root ConstraintLayout. bind requires eight child
 * views by id: a Button, three ImageViews, a Space and three TextViews. It checks them in that
 * order and throws a NullPointerException naming the first that is absent. The Space's id comes
 * from the imported UI kit's R class, while the rest are numeric, and none of the eight children
 * is stored in the binding.
 */
package com.zalmeza.sanaig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.R;

public final class ItemFeedBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Only the root is kept; the eight checked children have to be found again through getRoot.
     */
    public ItemFeedBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, so the root gets no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root for bind.
        View root = inflater.inflate(2131493025, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedBinding bind(@NonNull View rootView) {
        
        int id;
        // A break jumps to the throw with id still holding the failed lookup.
        missingId: {
            id = 2131296499;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131296822;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = 2131296824;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = 2131296827;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            // Resolved through the imported UI kit's R class rather than a numeric id; a layout
            // without this id fails binding here.
            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = 2131297496;
            TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            id = 2131297498;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            // Final required view; if present, the constructor runs.
            id = 2131297499;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new ItemFeedBinding((ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the missing view's resource name, not its numeric id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
