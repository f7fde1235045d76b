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
 * Binds activity_forgotten_password and requires all nine views at once, so formLayout,
 * successLayout and every field and button inside them must be in the same inflated tree.
 */
public final class ActivityForgottenPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LoaderButton emailButton;

  @NonNull
  public final LinearLayout successLayout;

  /**
   * password, newPassword and confirmPassword are three separate EditText ids; the binding ties
   * none of their values together, so any comparison is up to the caller.
   */
  @NonNull
  public final EditText password;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final LoaderButton passwordButton;

  /**
   * Private, so bind is the only path to an instance, and no field can be null.
   */
  private ActivityForgottenPasswordBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout formLayout, @NonNull EditText emailInput, @NonNull LoaderButton emailButton, @NonNull LinearLayout successLayout, @NonNull EditText password, @NonNull EditText newPassword, @NonNull EditText confirmPassword, @NonNull LoaderButton passwordButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.formLayout = formLayout;
    this.emailInput = emailInput;
    this.emailButton = emailButton;
    this.successLayout = successLayout;
    this.password = password;
    this.newPassword = newPassword;
    this.confirmPassword = confirmPassword;
    this.passwordButton = passwordButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root by hand when attachToParent is true; parent must
   * then be non-null, and when given it also supplies the root's LayoutParams.
   */
  @NonNull
  public static ActivityForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgotten_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgottenPasswordBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it always names the view whose search ran last.
    int id;
    // A failed lookup breaks out of this block, and only a full pass reaches the return inside it.
    missingId: {
      // The search order fixes which id is reported when several are absent: toolbar is checked
      // first and password_button last.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.form_layout;
      // formLayout and successLayout are both assigned as LinearLayout, so another container class
      // at either id fails the assignment with ClassCastException rather than reaching the
      // missing-id path.
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_button;
      LoaderButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.password_button;
      LoaderButton passwordButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      return new ActivityForgottenPasswordBinding((LinearLayout) rootView, toolbar, formLayout, emailInput, emailButton, successLayout, password, newPassword, confirmPassword, passwordButton);
    }
    // getResourceName expands the failed id into its full resource name, so the exception text
    // points straight at the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
