/*
 * Wraps a layout with a FrameLayout root whose single child main_info is bound through
 * ViewOrderMainInfoBinding and exposed as mainInfo. Both inflate overloads inflate the layout and
 * pass its root to bind, which finds that child and builds the instance.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;

public final class ViewOrderSerachItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewOrderMainInfoBinding mainInfo;

  private ViewOrderSerachItemBinding(@NonNull FrameLayout rootView,
      @NonNull ViewOrderMainInfoBinding mainInfo) {
    this.rootView = rootView;
    this.mainInfo = mainInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderSerachItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderSerachItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without
    // attaching the view; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.view_order_serach_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderSerachItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before the lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.main_info;
      View mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }
      ViewOrderMainInfoBinding binding_mainInfo = ViewOrderMainInfoBinding.bind(mainInfo);

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ViewOrderSerachItemBinding((FrameLayout) rootView, binding_mainInfo);
    }
    // Reached only through the break; the numeric id is turned into its resource name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
