// Written by hand in the form the view-binding generator gives (no generator runs in this build).
package com.dalrelio.weza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalrelio.weza.R;
import com.dalrelio.weza.screen.common.LoaderButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds activity_add_poi_partenaire, whose CoordinatorLayout root is exposed twice: privately as
 * rootView for getRoot and publicly as container.
 */
public final class ActivityAddPoiPartenaireBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView, since bind hands one root to both parameters; a change made
   * through either field affects that single view.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final EditText description;

  @NonNull
  public final ImageView imagePartenaire;

  @NonNull
  public final EditText latitude;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final TextView mediaSeletion;

  /**
   * LoaderButton is the app's own widget class, and bind checks it by id like any stock widget.
   */
  @NonNull
  public final LoaderButton save;

  @NonNull
  public final EditText title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText url;

  /**
   * Private, so only bind builds an instance, and only after all nine child lookups have returned
   * non-null.
   */
  private ActivityAddPoiPartenaireBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull EditText description,
      @NonNull ImageView imagePartenaire, @NonNull EditText latitude, @NonNull EditText longitude,
      @NonNull TextView mediaSeletion, @NonNull LoaderButton save, @NonNull EditText title,
      @NonNull Toolbar toolbar, @NonNull EditText url) {
    this.rootView = rootView;
    this.container = container;
    this.description = description;
    this.imagePartenaire = imagePartenaire;
    this.latitude = latitude;
    this.longitude = longitude;
    this.mediaSeletion = mediaSeletion;
    this.save = save;
    this.title = title;
    this.toolbar = toolbar;
    this.url = url;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPoiPartenaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the root manually when attachToParent is true, so
   * the returned binding always wraps the layout root; parent must be non-null in that case.
   */
  @NonNull
  public static ActivityAddPoiPartenaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_poi_partenaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPoiPartenaireBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path below can name the absent view.
    int id;
    missingId: {
      // The container is the root itself, so it is cast rather than searched for; this cast runs
      // before any lookup, so a root of another type throws ClassCastException before any
      // missing-view check.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // The remaining views are searched in this order, and the first one absent ends the block
      // with its id still in id.
      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_partenaire;
      ImageView imagePartenaire = ViewBindings.findChildViewById(rootView, id);
      if (imagePartenaire == null) {
        break missingId;
      }

      id = R.id.latitude;
      EditText latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.longitude;
      EditText longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.media_seletion;
      TextView mediaSeletion = ViewBindings.findChildViewById(rootView, id);
      if (mediaSeletion == null) {
        break missingId;
      }

      id = R.id.save;
      // The generic lookup casts to LoaderButton on this assignment, so a view of another class at
      // R.id.save throws ClassCastException here instead of taking the missing-id path.
      LoaderButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.url;
      EditText url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      return new ActivityAddPoiPartenaireBinding((CoordinatorLayout) rootView, container,
          description, imagePartenaire, latitude, longitude, mediaSeletion, save, title, toolbar,
          url);
    }
    // Reached only through a break; for example, if description and image_partenaire were found
    // but latitude was not, id is R.id.latitude and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
