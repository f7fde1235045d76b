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
 * Binds activity_register: a toolbar, four EditText fields and a LoaderButton under a LinearLayout
 * root, all required.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText firstNameField;

  @NonNull
  public final EditText lastNameField;

  /**
   * Looked up as R.id.password, the same id name the forgotten-password binding uses; each bind
   * searches only the tree under its own root, so the two never see each other's view.
   */
  @NonNull
  public final EditText password;

  @NonNull
  public final EditText confirmPasswordField;

  @NonNull
  public final LoaderButton validateButton;

  /**
   * Private, so only bind constructs it, after all six lookups have succeeded.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull EditText firstNameField, @NonNull EditText lastNameField, @NonNull EditText password, @NonNull EditText confirmPasswordField, @NonNull LoaderButton validateButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.password = password;
    this.confirmPasswordField = confirmPasswordField;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attach set to false the inflater returns the layout root; the method adds it to parent
   * itself when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a failed one it still holds that view's id.
    int id;
    // Breaking out of this label skips the return and goes straight to the exception below.
    missingId: {
      // Search order is toolbar, then the four fields, then validate_button, and the first one
      // absent decides the message.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.first_name_field;
      EditText firstNameField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.last_name_field;
      EditText lastNameField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.confirm_password_field;
      EditText confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordField == null) {
        break missingId;
      }

      id = R.id.validate_button;
      // A view of another class at R.id.validate_button throws ClassCastException on this
      // assignment instead of breaking out.
      LoaderButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // The root becomes a LinearLayout only here, after all six children were found.
      return new ActivityRegisterBinding((LinearLayout) rootView, toolbar, firstNameField, lastNameField, password, confirmPasswordField, validateButton);
    }
    // For example, with the toolbar and first_name_field present but no last_name_field, id is
    // R.id.last_name_field and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
