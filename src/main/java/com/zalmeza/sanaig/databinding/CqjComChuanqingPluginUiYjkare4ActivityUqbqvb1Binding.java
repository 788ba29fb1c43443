/*
 * Inflates or binds a layout whose root is a LinearLayout and wraps that root in a binding object.
 * Both inflate overloads funnel into bind, which first confirms that a TextView with the
 * tag_history id exists below the root and fails with a named error otherwise.
 */
package com.zalmeza.sanaig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeza.sanaig.R;

public final class CqjComChuanqingPluginUiYjkare4ActivityUqbqvb1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CqjComChuanqingPluginUiYjkare4ActivityUqbqvb1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CqjComChuanqingPluginUiYjkare4ActivityUqbqvb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CqjComChuanqingPluginUiYjkare4ActivityUqbqvb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cqj_com_chuanqing_plugin_ui_yjkare4_activity_uqbqvb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CqjComChuanqingPluginUiYjkare4ActivityUqbqvb1Binding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the success return and reaches the error path with
    // id still holding the lookup that failed.
    missingId: {
      id = R.id.tag_history;
      TextView tagHistory = ViewBindings.findChildViewById(rootView, id);
      if (tagHistory == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout, otherwise a ClassCastException is
      // thrown.
      return new CqjComChuanqingPluginUiYjkare4ActivityUqbqvb1Binding((LinearLayout) rootView);
    }
    // The resource name makes the exception message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
