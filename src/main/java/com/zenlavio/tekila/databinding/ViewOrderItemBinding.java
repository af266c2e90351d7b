/*
 * Binds view_order_item, an order card whose root is a MaterialCardView containing two included
 * sections. bind locates action_buttons and main_info as plain views and hands each one to its own
 * binding's bind. The result is a tree: fields here give the card, and the nested bindings give
 * the buttons and the order details. A failure inside either nested bind propagates out of this
 * bind with that binding's message.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewOrderItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ViewOrderActionButtonsBinding actionButtons;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ViewOrderMainInfoBinding mainInfo;

  private ViewOrderItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ViewOrderActionButtonsBinding actionButtons, @NonNull MaterialCardView cardView,
      @NonNull ViewOrderMainInfoBinding mainInfo) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.cardView = cardView;
    this.mainInfo = mainInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.action_buttons;
      View actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }
      // The nested bind runs immediately, so its button lookups happen before main_info is
      // searched. A missing advance_btn is therefore reported ahead of a missing main_info.
      ViewOrderActionButtonsBinding binding_actionButtons = ViewOrderActionButtonsBinding.bind(actionButtons);

      // No lookup is done here, because ViewBindings.findChildViewById searches only below
      // rootView and never matches the root itself. The card is taken by cast instead, so cardView
      // and getRoot() return the same object.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.main_info;
      View mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }
      // The main_info subtree gets its own binding, which resolves ten more views and takes that
      // subtree's LinearLayout root as its mainInfoContainer.
      ViewOrderMainInfoBinding binding_mainInfo = ViewOrderMainInfoBinding.bind(mainInfo);

      return new ViewOrderItemBinding((MaterialCardView) rootView, binding_actionButtons, cardView,
          binding_mainInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
