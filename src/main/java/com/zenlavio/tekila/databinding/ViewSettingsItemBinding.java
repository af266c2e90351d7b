/*
 * Wraps a settings row layout with a ConstraintLayout root holding a MaterialButton and two
 * TextViews. The inflate overloads inflate the layout and pass its root to bind, which finds all
 * three children by id and builds the instance; getRoot returns the layout root.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.button.MaterialButton;

public final class ViewSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton itemActionBtn;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemStatus;

  private ViewSettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton itemActionBtn, @NonNull TextView itemName,
      @NonNull TextView itemStatus) {
    this.rootView = rootView;
    this.itemActionBtn = itemActionBtn;
    this.itemName = itemName;
    this.itemStatus = itemStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a non-null parent only supplies layout params; addView
    // attaches the view when requested.
    View root = inflater.inflate(R.layout.view_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in order button, name, status and stop at the first miss, so if the button is
      // present but item_name is absent, the error names item_name and item_status is never
      // checked.
      id = R.id.item_action_btn;
      MaterialButton itemActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemActionBtn == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_status;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewSettingsItemBinding((ConstraintLayout) rootView, itemActionBtn, itemName,
              itemStatus);
    }
    // Reached only through a break; id holds the missing view's id, converted to its resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
