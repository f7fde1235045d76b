// Written by hand in the form the view-binding generator gives (no generator runs in this build).
package com.dalrelio.weza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalrelio.weza.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds activity_home, a FrameLayout root with thirteen required views: a menu bar with three
 * image buttons, a search input row with open, close and search buttons, a result list with its
 * empty-state text, a restriction panel and a progress bar.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * FrameLayout root, which bind casts only after every child lookup has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout menu;

  @NonNull
  public final ImageButton btnAccount;

  @NonNull
  public final ImageButton btnSearchOpen;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final LinearLayout searchInputLayout;

  @NonNull
  public final ImageButton btnSearchClose;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final TextView emptyState;

  /**
   * bind only finds this RecyclerView; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final RelativeLayout restrictionLayout;

  @NonNull
  public final TextView actionRestrictionPostPoi;

  @NonNull
  public final ProgressBar loading;

  /**
   * Private, with arguments in field order, so only bind creates an instance, and it does so with
   * all thirteen views present.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout menu, @NonNull ImageButton btnAccount, @NonNull ImageButton btnSearchOpen, @NonNull ImageButton btnLocation, @NonNull LinearLayout searchInputLayout, @NonNull ImageButton btnSearchClose, @NonNull EditText searchInput, @NonNull ImageButton btnSearch, @NonNull TextView emptyState, @NonNull RecyclerView searchResultList, @NonNull RelativeLayout restrictionLayout, @NonNull TextView actionRestrictionPostPoi, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.menu = menu;
    this.btnAccount = btnAccount;
    this.btnSearchOpen = btnSearchOpen;
    this.btnLocation = btnLocation;
    this.searchInputLayout = searchInputLayout;
    this.btnSearchClose = btnSearchClose;
    this.searchInput = searchInput;
    this.btnSearch = btnSearch;
    this.emptyState = emptyState;
    this.searchResultList = searchResultList;
    this.restrictionLayout = restrictionLayout;
    this.actionRestrictionPostPoi = actionRestrictionPostPoi;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach, so the root's layout attributes are not resolved until a container
   * adds it.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the inflater returns the layout root, then adds it to
   * parent itself when asked; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Carries the id of each lookup in turn, so after a break it identifies the absent view.
    int id;
    // A failed lookup breaks to the code after this block; the return inside runs only when
    // nothing is missing.
    missingId: {
      // Lookups go from menu down to loading, so the first absent id in this order is the one
      // reported.
      id = R.id.menu;
      RelativeLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.btn_account;
      ImageButton btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = R.id.btn_search_open;
      ImageButton btnSearchOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchOpen == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      LinearLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.btn_search_close;
      ImageButton btnSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchClose == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // btnSearch and btnSearchClose are separate ImageButton ids; a layout that gave either id to
      // another widget class would fail the assignment with ClassCastException.
      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.search_result_list;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.restriction_layout;
      RelativeLayout restrictionLayout = ViewBindings.findChildViewById(rootView, id);
      if (restrictionLayout == null) {
        break missingId;
      }

      id = R.id.action_restriction_post_poi;
      TextView actionRestrictionPostPoi = ViewBindings.findChildViewById(rootView, id);
      if (actionRestrictionPostPoi == null) {
        break missingId;
      }

      // Last check: if every earlier view exists and loading does not, id is R.id.loading and the
      // message names it.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes after all thirteen lookups, so a root of another type
      // fails only once every child has been found.
      return new ActivityHomeBinding((FrameLayout) rootView, menu, btnAccount, btnSearchOpen, btnLocation, searchInputLayout, btnSearchClose, searchInput, btnSearch, emptyState, searchResultList, restrictionLayout, actionRestrictionPostPoi, loading);
    }
    // Reached only by a break, with id still set from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
