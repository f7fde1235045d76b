/*
 * Shows a bottom sheet with a take-picture row and a pick-picture row. newInstance stores a
 * hasVideoChoice flag in the arguments. onCreateDialog makes the sheet open fully expanded once
 * the dialog is shown, and onViewCreated binds both rows and slows the container's layout
 * animations. Each row click goes to a companion handler that sends the choice and then dismisses
 * the sheet.
 */
package com.dalrelio.weza.screen.admin.poipartenaire

import android.animation.LayoutTransition
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalrelio.weza.R
import unnamed.BaseBottomSheetFragment

/**
 * Lets the user take or pick a picture. The choice reaches AddPoiPartenaireActivity only as a
 * local broadcast with BROADCAST_ACTION, carrying a MediaChoiceEnum under MEDIA_CHOICE_KEY.
 */
class PictureChoiceSheet : BaseBottomSheetFragment(){

    companion object {

        /**
         * Argument key for the Boolean written by newInstance.
         */
        private val hasVideoChoiceKey = "KEY_HAS_VIDEO_CHOICE"

        /**
         * Omitting the parameter stores true.
         */
        fun newInstance(hasVideoChoice: Boolean = true): PictureChoiceSheet {
            val fragment = PictureChoiceSheet()
            val args = Bundle()
            args.putBoolean(hasVideoChoiceKey, hasVideoChoice)
            fragment.arguments = args
            return fragment
        }

        /**
         * The cast throws ClassCastException if the dialog is not a BottomSheetDialog, and the !!
         * throws if design_bottom_sheet is not found. With skipCollapsed set, dragging down hides
         * the sheet instead of stopping at the peek height.
         */
        private fun configureBottomSheet(di: DialogInterface) {
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog
                    .findViewById<View>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).setState(
                BottomSheetBehavior.STATE_EXPANDED
            )
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true)
            BottomSheetBehavior.from(bottomSheet).setDraggable(true)
        }

        private fun onTakePictureClick(fragment: PictureChoiceSheet, view: View) {
            // Nothing reaches the host unless a local receiver for BROADCAST_ACTION is registered.
            // The enum goes in as a Serializable extra. requireActivity throws if the sheet is
            // already detached.
            val intent = Intent(AddPoiPartenaireActivity.BROADCAST_ACTION)
            intent.putExtra(AddPoiPartenaireActivity.MEDIA_CHOICE_KEY, AddPoiPartenaireActivity.MediaChoiceEnum.TAKE_PICTURE)
            LocalBroadcastManager.getInstance(fragment.requireActivity()).sendBroadcast(intent)
            fragment.dismiss()
        }

        /**
         * Same steps as onTakePictureClick, but it sends PICK_PICTURE.
         */
        private fun onPickPictureClick(fragment: PictureChoiceSheet, view: View) {
            val intent = Intent(AddPoiPartenaireActivity.BROADCAST_ACTION)
            intent.putExtra(AddPoiPartenaireActivity.MEDIA_CHOICE_KEY, AddPoiPartenaireActivity.MediaChoiceEnum.PICK_PICTURE)
            LocalBroadcastManager.getInstance(fragment.requireActivity()).sendBroadcast(intent)
            fragment.dismiss()
        }

    }

    /**
     * Both rows are lateinit and set in bindViews, so touching them before onViewCreated throws.
     */
    private lateinit var takePhotoChoice: LinearLayout
    private lateinit var pickPhotoChoice: LinearLayout

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Configuration waits for the show event because the sheet view is only found once the
        // dialog is shown.
        dialog.setOnShowListener { di -> configureBottomSheet(di) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned view itself.
        return inflater.inflate(
            R.layout.bottom_sheet_video_picture_choice,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        val viewGroup = view.findViewById<ViewGroup>(R.id.root_container);
        // root_container must already have a LayoutTransition, such as from animateLayoutChanges;
        // otherwise layoutTransition is null and this non-null assignment throws.
        val layoutTransition: LayoutTransition = viewGroup.layoutTransition;
        layoutTransition.setDuration(750L) //default is 300ms
        // CHANGING is off by default; enabling it also animates bounds changes inside the
        // container.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }
    private fun bindViews(view: View) {
        takePhotoChoice = view.findViewById(R.id.take_picture)
        pickPhotoChoice = view.findViewById(R.id.pick_picture)

        // The handlers live in the companion object with no instance, so the fragment is passed in
        // explicitly.
        takePhotoChoice.setOnClickListener { onTakePictureClick(this, it) }
        pickPhotoChoice.setOnClickListener { onPickPictureClick(this, it) }
    }
}
