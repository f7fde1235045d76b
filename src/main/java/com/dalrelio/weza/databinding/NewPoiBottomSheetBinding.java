// Written by hand in the form the view-binding generator gives (no generator runs in this build).
package com.dalrelio.weza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.dalrelio.weza.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds new_poi_bottom_sheet: twenty-four required views under a LinearLayout root, among them the
 * SegmentedButtonGroup and SegmentedButton widgets from the segmentedbutton library and a Material
 * FloatingActionButton, so each view in the layout must be of the class its field declares.
 */
public final class NewPoiBottomSheetBinding implements ViewBinding {
  /**
   * Top LinearLayout, returned by getRoot and cast in bind only after every child lookup has
   * passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept next to its three buttons; bind finds the group and each button by their own ids and does
   * not check that the buttons sit inside the group.
   */
  @NonNull
  public final SegmentedButtonGroup segmentedGroup;

  /**
   * day, night and special are three separate SegmentedButton references; the binding keeps no
   * selection state of its own, so which one is chosen is read through segmentedGroup or the
   * buttons.
   */
  @NonNull
  public final SegmentedButton day;

  @NonNull
  public final SegmentedButton night;

  @NonNull
  public final SegmentedButton special;

  @NonNull
  public final TextView poiTypeLabel;

  /**
   * The six POI type slots come in numbered pairs, a FrameLayout and an ImageView each, and bind
   * requires all twelve, so a layout with fewer slots cannot be bound.
   */
  @NonNull
  public final FrameLayout poiType1Layout;

  @NonNull
  public final ImageView poiType1Icon;

  @NonNull
  public final FrameLayout poiType2Layout;

  @NonNull
  public final ImageView poiType2Icon;

  @NonNull
  public final FrameLayout poiType3Layout;

  @NonNull
  public final ImageView poiType3Icon;

  @NonNull
  public final FrameLayout poiType4Layout;

  @NonNull
  public final ImageView poiType4Icon;

  @NonNull
  public final FrameLayout poiType5Layout;

  @NonNull
  public final ImageView poiType5Icon;

  @NonNull
  public final FrameLayout poiType6Layout;

  @NonNull
  public final ImageView poiType6Icon;

  /**
   * picture, takePictureOverlay, actionTakePicture, addPictureHint and actionTakePictureSmall are
   * found separately by id; bind sets no visibility or content on any of them.
   */
  @NonNull
  public final ImageView picture;

  @NonNull
  public final LinearLayout takePictureOverlay;

  @NonNull
  public final ImageView actionTakePicture;

  @NonNull
  public final TextView addPictureHint;

  /**
   * FloatingActionButton from Material Components; the layout must use that class at this id or
   * the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton actionTakePictureSmall;

  @NonNull
  public final Button actionAddPoi;

  /**
   * bind leaves this ProgressBar in whatever state the layout gives it.
   */
  @NonNull
  public final ProgressBar uploadProgress;

  /**
   * Private, and its twenty-five parameters are positional; many share a type (seven ImageViews,
   * six FrameLayouts), so two swapped arguments in bind's call would still compile but wire a
   * field to the wrong view.
   */
  private NewPoiBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull SegmentedButtonGroup segmentedGroup,
      @NonNull SegmentedButton day,
      @NonNull SegmentedButton night,
      @NonNull SegmentedButton special,
      @NonNull TextView poiTypeLabel,
      @NonNull FrameLayout poiType1Layout,
      @NonNull ImageView poiType1Icon,
      @NonNull FrameLayout poiType2Layout,
      @NonNull ImageView poiType2Icon,
      @NonNull FrameLayout poiType3Layout,
      @NonNull ImageView poiType3Icon,
      @NonNull FrameLayout poiType4Layout,
      @NonNull ImageView poiType4Icon,
      @NonNull FrameLayout poiType5Layout,
      @NonNull ImageView poiType5Icon,
      @NonNull FrameLayout poiType6Layout,
      @NonNull ImageView poiType6Icon,
      @NonNull ImageView picture,
      @NonNull LinearLayout takePictureOverlay,
      @NonNull ImageView actionTakePicture,
      @NonNull TextView addPictureHint,
      @NonNull FloatingActionButton actionTakePictureSmall,
      @NonNull Button actionAddPoi,
      @NonNull ProgressBar uploadProgress) {
    this.rootView = rootView;
    this.segmentedGroup = segmentedGroup;
    this.day = day;
    this.night = night;
    this.special = special;
    this.poiTypeLabel = poiTypeLabel;
    this.poiType1Layout = poiType1Layout;
    this.poiType1Icon = poiType1Icon;
    this.poiType2Layout = poiType2Layout;
    this.poiType2Icon = poiType2Icon;
    this.poiType3Layout = poiType3Layout;
    this.poiType3Icon = poiType3Icon;
    this.poiType4Layout = poiType4Layout;
    this.poiType4Icon = poiType4Icon;
    this.poiType5Layout = poiType5Layout;
    this.poiType5Icon = poiType5Icon;
    this.poiType6Layout = poiType6Layout;
    this.poiType6Icon = poiType6Icon;
    this.picture = picture;
    this.takePictureOverlay = takePictureOverlay;
    this.actionTakePicture = actionTakePicture;
    this.addPictureHint = addPictureHint;
    this.actionTakePictureSmall = actionTakePictureSmall;
    this.actionAddPoi = actionAddPoi;
    this.uploadProgress = uploadProgress;
  }

  /**
   * Returns the LinearLayout given to bind, the view to add when the sheet is shown.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets its LayoutParams only from whatever
   * container adds it later.
   */
  @NonNull
  public static NewPoiBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false so the layout root comes back, then adds it to parent
   * itself when attachToParent is true; parent must be non-null in that case.
   */
  @NonNull
  public static NewPoiBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_poi_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPoiBottomSheetBinding bind(@NonNull View rootView) {
    // Updated before each of the twenty-four lookups, so after a break it names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this block to the exception path; the return inside it runs
    // only when every view is present.
    missingId: {
      // The order here decides which id is reported when several are absent, starting with
      // segmented_group and ending with upload_progress.
      id = R.id.segmented_group;
      SegmentedButtonGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      id = R.id.day;
      SegmentedButton day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.night;
      SegmentedButton night = ViewBindings.findChildViewById(rootView, id);
      if (night == null) {
        break missingId;
      }

      id = R.id.special;
      SegmentedButton special = ViewBindings.findChildViewById(rootView, id);
      if (special == null) {
        break missingId;
      }

      id = R.id.poi_type_label;
      TextView poiTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (poiTypeLabel == null) {
        break missingId;
      }

      // Each slot's layout is checked before its icon, so if slot 3 is missing entirely the
      // message names poi_type3_layout, not poi_type3_icon.
      id = R.id.poi_type1_layout;
      FrameLayout poiType1Layout = ViewBindings.findChildViewById(rootView, id);
      if (poiType1Layout == null) {
        break missingId;
      }

      id = R.id.poi_type1_icon;
      ImageView poiType1Icon = ViewBindings.findChildViewById(rootView, id);
      if (poiType1Icon == null) {
        break missingId;
      }

      id = R.id.poi_type2_layout;
      FrameLayout poiType2Layout = ViewBindings.findChildViewById(rootView, id);
      if (poiType2Layout == null) {
        break missingId;
      }

      id = R.id.poi_type2_icon;
      ImageView poiType2Icon = ViewBindings.findChildViewById(rootView, id);
      if (poiType2Icon == null) {
        break missingId;
      }

      id = R.id.poi_type3_layout;
      FrameLayout poiType3Layout = ViewBindings.findChildViewById(rootView, id);
      if (poiType3Layout == null) {
        break missingId;
      }

      id = R.id.poi_type3_icon;
      ImageView poiType3Icon = ViewBindings.findChildViewById(rootView, id);
      if (poiType3Icon == null) {
        break missingId;
      }

      id = R.id.poi_type4_layout;
      FrameLayout poiType4Layout = ViewBindings.findChildViewById(rootView, id);
      if (poiType4Layout == null) {
        break missingId;
      }

      id = R.id.poi_type4_icon;
      ImageView poiType4Icon = ViewBindings.findChildViewById(rootView, id);
      if (poiType4Icon == null) {
        break missingId;
      }

      id = R.id.poi_type5_layout;
      FrameLayout poiType5Layout = ViewBindings.findChildViewById(rootView, id);
      if (poiType5Layout == null) {
        break missingId;
      }

      id = R.id.poi_type5_icon;
      ImageView poiType5Icon = ViewBindings.findChildViewById(rootView, id);
      if (poiType5Icon == null) {
        break missingId;
      }

      id = R.id.poi_type6_layout;
      FrameLayout poiType6Layout = ViewBindings.findChildViewById(rootView, id);
      if (poiType6Layout == null) {
        break missingId;
      }

      id = R.id.poi_type6_icon;
      ImageView poiType6Icon = ViewBindings.findChildViewById(rootView, id);
      if (poiType6Icon == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.take_picture_overlay;
      LinearLayout takePictureOverlay = ViewBindings.findChildViewById(rootView, id);
      if (takePictureOverlay == null) {
        break missingId;
      }

      id = R.id.action_take_picture;
      ImageView actionTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (actionTakePicture == null) {
        break missingId;
      }

      id = R.id.add_picture_hint;
      TextView addPictureHint = ViewBindings.findChildViewById(rootView, id);
      if (addPictureHint == null) {
        break missingId;
      }

      id = R.id.action_take_picture_small;
      // The generic lookup casts to FloatingActionButton on assignment, so a plain ImageView at
      // this id throws ClassCastException instead of breaking out.
      FloatingActionButton actionTakePictureSmall = ViewBindings.findChildViewById(rootView, id);
      if (actionTakePictureSmall == null) {
        break missingId;
      }

      id = R.id.action_add_poi;
      Button actionAddPoi = ViewBindings.findChildViewById(rootView, id);
      if (actionAddPoi == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all twenty-four views were found.
      id = R.id.upload_progress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, and only that order ties
      // each found view to its field.
      return new NewPoiBottomSheetBinding((LinearLayout) rootView, segmentedGroup, day, night, special, poiTypeLabel, poiType1Layout, poiType1Icon, poiType2Layout, poiType2Icon, poiType3Layout, poiType3Icon, poiType4Layout, poiType4Icon, poiType5Layout, poiType5Icon, poiType6Layout, poiType6Icon, picture, takePictureOverlay, actionTakePicture, addPictureHint, actionTakePictureSmall, actionAddPoi, uploadProgress);
    }
    // id still holds the failed lookup's id; getResourceName expands it to the full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException while the sheet is being bound, before any
    // caller can touch a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
