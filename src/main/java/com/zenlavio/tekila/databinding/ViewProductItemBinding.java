/*
 * Wraps a product item layout whose root is a MaterialCardView holding a MaterialSwitch and a
 * TextView. The inflate overloads inflate the layout and hand its root to bind, which looks up
 * both children and builds the instance, whose fields give callers direct access to those views.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ViewProductItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialSwitch productSwitch;

  @NonNull
  public final TextView productType;

  private ViewProductItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull MaterialSwitch productSwitch,
      @NonNull TextView productType) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.productSwitch = productSwitch;
    this.productType = productType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching happens through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as cardView, so it needs no id lookup and can never be reported
      // missing; a root that is not a MaterialCardView fails here with ClassCastException before
      // any child is checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // Children are checked in order, switch then type, and the first one missing ends the block
      // with id still naming it.
      id = R.id.product_switch;
      MaterialSwitch productSwitch = ViewBindings.findChildViewById(rootView, id);
      if (productSwitch == null) {
        break missingId;
      }

      id = R.id.product_type;
      TextView productType = ViewBindings.findChildViewById(rootView, id);
      if (productType == null) {
        break missingId;
      }

      // rootView and cardView refer to the same view object.
      return new ViewProductItemBinding((MaterialCardView) rootView, cardView, productSwitch,
              productType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
