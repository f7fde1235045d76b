// Written by hand in the form the view-binding generator gives (no generator runs in this build).
package com.dalrelio.weza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalrelio.weza.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds activity_admin, which needs exactly two views, a CardView and a Toolbar, under a
 * LinearLayout root.
 */
public final class ActivityAdminBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView addPoiPartenaire;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance exists only after bind has found both views.
   */
  private ActivityAdminBinding(@NonNull LinearLayout rootView, @NonNull CardView addPoiPartenaire,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addPoiPartenaire = addPoiPartenaire;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and calls addView itself when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // add_poi_partenaire is checked before toolbar, so if both are absent the error names
      // add_poi_partenaire.
      id = R.id.add_poi_partenaire;
      CardView addPoiPartenaire = ViewBindings.findChildViewById(rootView, id);
      if (addPoiPartenaire == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups pass.
      return new ActivityAdminBinding((LinearLayout) rootView, addPoiPartenaire, toolbar);
    }
    // id holds whichever of the two lookups failed, and getResourceName makes it readable in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
