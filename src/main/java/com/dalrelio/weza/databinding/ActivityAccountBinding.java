// Written by hand in the form the view-binding generator gives (no generator runs in this build).
package com.dalrelio.weza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalrelio.weza.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds a typed reference to each view the account layout must contain, all found once in bind, so
 * callers read fields instead of searching the tree again.
 */
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind casts it to LinearLayout only after
   * every child lookup has passed, so a layout with another root type fails with
   * ClassCastException at that last step.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView pseudoText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final Button deleteAccountButton;

  @NonNull
  public final Button contactButton;

  @NonNull
  public final Button cguButton;

  @NonNull
  public final Button privacyButton;

  /**
   * Held as a plain View, so any widget class at R.id.admin_mode_separator satisfies the lookup;
   * every other field is narrowed to a specific widget class.
   */
  @NonNull
  public final View adminModeSeparator;

  @NonNull
  public final TextView adminMode;

  /**
   * Private, so bind is the only caller and every field has passed its null check before an
   * instance exists.
   */
  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ProgressBar loadingView, @NonNull TextView pseudoText, @NonNull TextView emailText, @NonNull Button updateButton, @NonNull Button deleteAccountButton, @NonNull Button contactButton, @NonNull Button cguButton, @NonNull Button privacyButton, @NonNull View adminModeSeparator, @NonNull TextView adminMode) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loadingView = loadingView;
    this.pseudoText = pseudoText;
    this.emailText = emailText;
    this.updateButton = updateButton;
    this.deleteAccountButton = deleteAccountButton;
    this.contactButton = contactButton;
    this.cguButton = cguButton;
    this.privacyButton = privacyButton;
    this.adminModeSeparator = adminModeSeparator;
    this.adminMode = adminMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the inflated root gets no LayoutParams from a container;
   * whoever later adds it to a ViewGroup supplies them.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false, so the inflater returns the layout root rather than
   * the parent, and any non-null parent is still used to build the root's LayoutParams. When
   * attachToParent is true, the method adds the root itself, and parent must then be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still names the view that was not found.
    int id;
    // Labeled block: a failed lookup breaks to the error path after the block, and the return
    // inside is reached only when all eleven lookups succeed.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the message names the
      // first one; for example, with a toolbar present and no loading_view, id is
      // R.id.loading_view when the break happens.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pseudo_text;
      TextView pseudoText = ViewBindings.findChildViewById(rootView, id);
      if (pseudoText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.contact_button;
      Button contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.cgu_button;
      Button cguButton = ViewBindings.findChildViewById(rootView, id);
      if (cguButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      Button privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.admin_mode_separator;
      View adminModeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (adminModeSeparator == null) {
        break missingId;
      }

      id = R.id.admin_mode;
      TextView adminMode = ViewBindings.findChildViewById(rootView, id);
      if (adminMode == null) {
        break missingId;
      }

      return new ActivityAccountBinding((LinearLayout) rootView, toolbar, loadingView, pseudoText, emailText, updateButton, deleteAccountButton, contactButton, cguButton, privacyButton, adminModeSeparator, adminMode);
    }
    // getResourceName turns the integer id back into its package, type and entry name for the
    // message; the local may share the label's name because Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException during binding, not later when a null
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
