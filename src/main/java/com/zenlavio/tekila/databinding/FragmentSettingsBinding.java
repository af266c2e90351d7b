/*
 * Gives typed access to the views of the fragment_settings layout, whose root is a ScrollView.
 * Both inflate overloads end in bind, which resolves eighteen children by ID in the same order as
 * the fields. It throws on the first one missing, so a returned binding never holds a null view.
 * One child, printer_item, is not kept as a plain view: bind wraps it in ViewSettingsItemBinding,
 * so its inner views are reached through printerItem rather than through fields of this class.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialSwitch autoPrintSwitch;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final MaterialSwitch doublePrintSwitch;

  @NonNull
  public final MaterialSwitch keepRingingSwitch;

  @NonNull
  public final LinearLayout playgroundContainer;

  @NonNull
  public final TextView playgroundText;

  @NonNull
  public final ImageView poweredImg;

  @NonNull
  public final MaterialButton printBtn1;

  @NonNull
  public final MaterialButton printBtn2;

  /**
   * Built by ViewSettingsItemBinding.bind during this class's bind, so the included item's views
   * are reached through this nested binding.
   */
  @NonNull
  public final ViewSettingsItemBinding printerItem;

  @NonNull
  public final MaterialButton selectPrinterBtn;

  @NonNull
  public final MaterialButton selectStoreBtn;

  /**
   * Declared only as View, so bind accepts any widget class under snackbar_anchor. Every other
   * field has a narrower type, and the assignment from findChildViewById checks that type,
   * throwing ClassCastException when the class does not match.
   */
  @NonNull
  public final View snackbarAnchor;

  @NonNull
  public final MaterialButton stopEnrollmentBtn;

  @NonNull
  public final LinearLayout storesContainer;

  @NonNull
  public final TextView textAppInfo;

  @NonNull
  public final TextView textPartnerName;

  @NonNull
  public final MaterialSwitch textSizeBig;

  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialSwitch autoPrintSwitch, @NonNull TextView deviceName,
      @NonNull MaterialSwitch doublePrintSwitch, @NonNull MaterialSwitch keepRingingSwitch,
      @NonNull LinearLayout playgroundContainer, @NonNull TextView playgroundText,
      @NonNull ImageView poweredImg, @NonNull MaterialButton printBtn1,
      @NonNull MaterialButton printBtn2, @NonNull ViewSettingsItemBinding printerItem,
      @NonNull MaterialButton selectPrinterBtn, @NonNull MaterialButton selectStoreBtn,
      @NonNull View snackbarAnchor, @NonNull MaterialButton stopEnrollmentBtn,
      @NonNull LinearLayout storesContainer, @NonNull TextView textAppInfo,
      @NonNull TextView textPartnerName, @NonNull MaterialSwitch textSizeBig) {
    this.rootView = rootView;
    this.autoPrintSwitch = autoPrintSwitch;
    this.deviceName = deviceName;
    this.doublePrintSwitch = doublePrintSwitch;
    this.keepRingingSwitch = keepRingingSwitch;
    this.playgroundContainer = playgroundContainer;
    this.playgroundText = playgroundText;
    this.poweredImg = poweredImg;
    this.printBtn1 = printBtn1;
    this.printBtn2 = printBtn2;
    this.printerItem = printerItem;
    this.selectPrinterBtn = selectPrinterBtn;
    this.selectStoreBtn = selectStoreBtn;
    this.snackbarAnchor = snackbarAnchor;
    this.stopEnrollmentBtn = stopEnrollmentBtn;
    this.storesContainer = storesContainer;
    this.textAppInfo = textAppInfo;
    this.textPartnerName = textPartnerName;
    this.textSizeBig = textSizeBig;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params. Use the three-argument
    // form when a container is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled separately from inflate, so the root is built the same way in both
    // cases. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned just before every lookup, so after any break it still names the view that
    // was not found. If the first seventeen views are present but text_size_big is not, id ends as
    // R.id.text_size_big and the exception names that entry.
    missingId: {
      id = R.id.auto_print_switch;
      MaterialSwitch autoPrintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPrintSwitch == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.double_print_switch;
      MaterialSwitch doublePrintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (doublePrintSwitch == null) {
        break missingId;
      }

      id = R.id.keep_ringing_switch;
      MaterialSwitch keepRingingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (keepRingingSwitch == null) {
        break missingId;
      }

      id = R.id.playground_container;
      LinearLayout playgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (playgroundContainer == null) {
        break missingId;
      }

      id = R.id.playground_text;
      TextView playgroundText = ViewBindings.findChildViewById(rootView, id);
      if (playgroundText == null) {
        break missingId;
      }

      id = R.id.powered_img;
      ImageView poweredImg = ViewBindings.findChildViewById(rootView, id);
      if (poweredImg == null) {
        break missingId;
      }

      id = R.id.print_btn1;
      MaterialButton printBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (printBtn1 == null) {
        break missingId;
      }

      id = R.id.print_btn2;
      MaterialButton printBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (printBtn2 == null) {
        break missingId;
      }

      id = R.id.printer_item;
      // printer_item is fetched as a plain View because only its presence is checked here. The
      // nested binding then resolves the views inside it.
      View printerItem = ViewBindings.findChildViewById(rootView, id);
      if (printerItem == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so a problem inside the included item is reported
      // even if later views such as select_printer_btn are also missing. Any exception from this
      // call leaves bind unchanged, because nothing here catches it.
      ViewSettingsItemBinding binding_printerItem = ViewSettingsItemBinding.bind(printerItem);

      id = R.id.select_printer_btn;
      MaterialButton selectPrinterBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectPrinterBtn == null) {
        break missingId;
      }

      id = R.id.select_store_btn;
      MaterialButton selectStoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectStoreBtn == null) {
        break missingId;
      }

      id = R.id.snackbar_anchor;
      View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
      if (snackbarAnchor == null) {
        break missingId;
      }

      id = R.id.stop_enrollment_btn;
      MaterialButton stopEnrollmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopEnrollmentBtn == null) {
        break missingId;
      }

      id = R.id.stores_container;
      LinearLayout storesContainer = ViewBindings.findChildViewById(rootView, id);
      if (storesContainer == null) {
        break missingId;
      }

      id = R.id.text_app_info;
      TextView textAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (textAppInfo == null) {
        break missingId;
      }

      id = R.id.text_partner_name;
      TextView textPartnerName = ViewBindings.findChildViewById(rootView, id);
      if (textPartnerName == null) {
        break missingId;
      }

      id = R.id.text_size_big;
      MaterialSwitch textSizeBig = ViewBindings.findChildViewById(rootView, id);
      if (textSizeBig == null) {
        break missingId;
      }

      // Arguments are matched to constructor parameters by position only. Four MaterialSwitch and
      // five MaterialButton parameters sit among them, so swapping two of the same type would
      // still compile and silently cross the fields.
      return new FragmentSettingsBinding((ScrollView) rootView, autoPrintSwitch, deviceName,
          doublePrintSwitch, keepRingingSwitch, playgroundContainer, playgroundText, poweredImg,
          printBtn1, printBtn2, binding_printerItem, selectPrinterBtn, selectStoreBtn, snackbarAnchor,
          stopEnrollmentBtn, storesContainer, textAppInfo, textPartnerName, textSizeBig);
    }
    // The numeric ID left over from the failed lookup is turned into its resource name, so the
    // message names the absent view's entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
