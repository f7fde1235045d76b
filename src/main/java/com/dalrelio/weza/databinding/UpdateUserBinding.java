// Written by hand in the form the view-binding generator gives (no generator runs in this build).
package com.dalrelio.weza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalrelio.weza.R;
import com.dalrelio.weza.screen.common.LoaderButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of the update_user layout, looked up once so callers reach them as fields
 * instead of searching by ID each time.
 */
public final class UpdateUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText pseudoInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LoaderButton loaderButton;

  private UpdateUserBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull EditText pseudoInput, @NonNull EditText emailInput, @NonNull LoaderButton loaderButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pseudoInput = pseudoInput;
    this.emailInput = emailInput;
    this.loaderButton = loaderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root itself when attachToParent is true; parent must
   * then be non-null, or addView throws.
   */
  @NonNull
  public static UpdateUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater use its layout params, while false keeps the root detached
    // until the step below.
    View root = inflater.inflate(R.layout.update_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateUserBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the
    // first view not found, which the message below reports.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pseudo_input;
      EditText pseudoInput = ViewBindings.findChildViewById(rootView, id);
      if (pseudoInput == null) {
        break missingId;
      }

      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.loader_button;
      LoaderButton loaderButton = ViewBindings.findChildViewById(rootView, id);
      if (loaderButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new UpdateUserBinding((LinearLayout) rootView, toolbar, pseudoInput, emailInput, loaderButton);
    }
    // For example, a layout lacking email_input reaches here with id = R.id.email_input and puts
    // that view's full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
