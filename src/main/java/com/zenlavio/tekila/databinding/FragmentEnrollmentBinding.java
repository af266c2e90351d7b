/*
 * Binds the fragment_enrollment layout, rooted in a ConstraintLayout, to typed fields: a
 * LinearLayout container, an image, a progress bar, a retry button and four text views. inflate
 * loads the layout and passes the root to bind. bind resolves the eight children by ID in a fixed
 * order and returns a holder. If a child is absent, it throws a NullPointerException that names
 * the first missing ID. The fields are final, so a holder keeps pointing at the same view objects;
 * new views require a new inflate.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;

public final class FragmentEnrollmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout enrollingContainer;

  @NonNull
  public final ImageView poweredImg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retryBtn;

  @NonNull
  public final TextView textBindingCode;

  @NonNull
  public final TextView textErrorBinding;

  @NonNull
  public final TextView textInfoBinding;

  @NonNull
  public final TextView textNoNetwork;

  /**
   * Private, so holders come only from bind, and bind checks each view before passing it in.
   */
  private FragmentEnrollmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout enrollingContainer, @NonNull ImageView poweredImg,
      @NonNull ProgressBar progressBar, @NonNull Button retryBtn,
      @NonNull TextView textBindingCode, @NonNull TextView textErrorBinding,
      @NonNull TextView textInfoBinding, @NonNull TextView textNoNetwork) {
    this.rootView = rootView;
    this.enrollingContainer = enrollingContainer;
    this.poweredImg = poweredImg;
    this.progressBar = progressBar;
    this.retryBtn = retryBtn;
    this.textBindingCode = textBindingCode;
    this.textErrorBinding = textErrorBinding;
    this.textInfoBinding = textInfoBinding;
    this.textNoNetwork = textNoNetwork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching; the root is created without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout root itself, which bind needs. When
    // attachToParent is true, the root is added afterwards, and a null parent then throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_enrollment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnrollmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run from enrolling_container to text_no_network. When several views are absent,
      // only the first of them in this order is reported.
      id = R.id.enrolling_container;
      LinearLayout enrollingContainer = ViewBindings.findChildViewById(rootView, id);
      if (enrollingContainer == null) {
        break missingId;
      }

      id = R.id.powered_img;
      ImageView poweredImg = ViewBindings.findChildViewById(rootView, id);
      if (poweredImg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.text_binding_code;
      TextView textBindingCode = ViewBindings.findChildViewById(rootView, id);
      if (textBindingCode == null) {
        break missingId;
      }

      id = R.id.text_error_binding;
      TextView textErrorBinding = ViewBindings.findChildViewById(rootView, id);
      if (textErrorBinding == null) {
        break missingId;
      }

      id = R.id.text_info_binding;
      TextView textInfoBinding = ViewBindings.findChildViewById(rootView, id);
      if (textInfoBinding == null) {
        break missingId;
      }

      id = R.id.text_no_network;
      TextView textNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (textNoNetwork == null) {
        break missingId;
      }

      // Reached only when all eight lookups found views; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentEnrollmentBinding((ConstraintLayout) rootView, enrollingContainer,
          poweredImg, progressBar, retryBtn, textBindingCode, textErrorBinding, textInfoBinding,
          textNoNetwork);
    }
    // Turns the failing numeric ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
