/*
 * Binds view_order_action_buttons, a LinearLayout holding advance and print MaterialButtons. The
 * binding is built either on its own through inflate, or through bind when ViewOrderItemBinding
 * binds the action_buttons section of an order card. In the second case, a missing button here
 * surfaces as the exception thrown out of that caller's bind.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.button.MaterialButton;

public final class ViewOrderActionButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton advanceBtn;

  @NonNull
  public final MaterialButton printBtn;

  private ViewOrderActionButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton advanceBtn, @NonNull MaterialButton printBtn) {
    this.rootView = rootView;
    this.advanceBtn = advanceBtn;
    this.printBtn = printBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_order_action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderActionButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.advance_btn;
      // The assignment to MaterialButton checks the view's class. A different widget under
      // advance_btn throws ClassCastException rather than the missing-ID error.
      MaterialButton advanceBtn = ViewBindings.findChildViewById(rootView, id);
      if (advanceBtn == null) {
        break missingId;
      }

      id = R.id.print_btn;
      MaterialButton printBtn = ViewBindings.findChildViewById(rootView, id);
      if (printBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the section's root is not a LinearLayout.
      return new ViewOrderActionButtonsBinding((LinearLayout) rootView, advanceBtn, printBtn);
    }
    // id still holds the failed lookup. If advance_btn is present but print_btn is absent, the
    // message names print_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
