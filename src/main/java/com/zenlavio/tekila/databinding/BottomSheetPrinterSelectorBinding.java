/*
 * Binds the bottom_sheet_printer_selector layout, whose root is a ScrollView, to typed fields: an
 * empty-state text, two text input layouts, a button and a radio group. inflate loads the layout
 * and passes its root to bind. bind looks up the five children in a fixed order. It either returns
 * a holder with all five set or throws a NullPointerException that names the first ID it could not
 * find. Callers reach the views through the public final fields and the root through getRoot.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class BottomSheetPrinterSelectorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextInputLayout localIpInput;

  @NonNull
  public final TextInputLayout localPortInput;

  @NonNull
  public final MaterialButton networkPrinterBtn;

  @NonNull
  public final RadioGroup radioGroupPrinters;

  private BottomSheetPrinterSelectorBinding(@NonNull ScrollView rootView,
      @NonNull TextView emptyMessage, @NonNull TextInputLayout localIpInput,
      @NonNull TextInputLayout localPortInput, @NonNull MaterialButton networkPrinterBtn,
      @NonNull RadioGroup radioGroupPrinters) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.localIpInput = localIpInput;
    this.localPortInput = localPortInput;
    this.networkPrinterBtn = networkPrinterBtn;
    this.radioGroupPrinters = radioGroupPrinters;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPrinterSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root is created without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPrinterSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root, not the parent, so bind always
    // gets the view it expects; the root is added to the parent afterwards, and only when asked.
    View root = inflater.inflate(R.layout.bottom_sheet_printer_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPrinterSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so on a break it still holds the ID that failed and the
      // message can name it.
      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.localIpInput;
      TextInputLayout localIpInput = ViewBindings.findChildViewById(rootView, id);
      if (localIpInput == null) {
        break missingId;
      }

      id = R.id.localPortInput;
      TextInputLayout localPortInput = ViewBindings.findChildViewById(rootView, id);
      if (localPortInput == null) {
        break missingId;
      }

      id = R.id.network_printer_btn;
      MaterialButton networkPrinterBtn = ViewBindings.findChildViewById(rootView, id);
      if (networkPrinterBtn == null) {
        break missingId;
      }

      id = R.id.radio_group_printers;
      RadioGroup radioGroupPrinters = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPrinters == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ScrollView; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new BottomSheetPrinterSelectorBinding((ScrollView) rootView, emptyMessage, localIpInput,
          localPortInput, networkPrinterBtn, radioGroupPrinters);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
