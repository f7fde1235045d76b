/*
 * A bottom sheet form for adding a point of interest at the latitude and longitude stored in its
 * arguments. The user picks a mode on the segmented group (positions 0, 1, 2) and then one of six
 * type tiles, and PoiType.typeFor(mode, index) turns that pair into poiType. The camera flow asks
 * for permission, starts a capture intent that writes into a file made by createImageUri, and on
 * RESULT_OK shows a preview and sets imageUri. The add button either compresses and uploads the
 * picture in a GlobalScope coroutine and then posts with the returned URL, or in mode 1 posts
 * without a picture. The outcome of each post comes back through viewModel.poiPostResult, which
 * observeViewModel turns into a dismiss, a rules dialog or a restored add button.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import com.addisonelliott.segmentedbutton.SegmentedButton
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalrelio.weza.R
import com.dalrelio.weza.data.api.dto.PostWezaPoi
import com.dalrelio.weza.databinding.NewPoiBottomSheetBinding
import com.dalrelio.weza.data.model.WezaLocation
import com.dalrelio.weza.screen.home.HomeViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Date

class NewPoiBottomSheetFragment : BaseBottomSheetFragment(), Injectable{

    /**
     * Assigned in onCreateView; the binding getter below throws a NullPointerException if it is
     * read before that, so only use it from onCreateView onwards.
     */
    private var _binding: NewPoiBottomSheetBinding? = null
    private val binding get() = _binding!!
    /**
     * These lateinit views are assigned in bindViews, which runs from onViewCreated; reading any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var actionTakepicture:ImageView
    lateinit var actionTakepictureSmall:FloatingActionButton

    lateinit var actionAddPoi:Button
    lateinit var uploadProgress:ProgressBar
    lateinit var segmentedGroup: SegmentedButtonGroup
    lateinit var day: SegmentedButton
    lateinit var night: SegmentedButton
    lateinit var special: SegmentedButton
    lateinit var picture: ImageView
    /**
     * Must be assigned before viewModel is first read, because the activityViewModels lambda only
     * reads it when the view model is first created.
     */
    lateinit var viewModelFactory:ViewModelFactory

    /**
     * Current segmented position: 0 at start, and 1 lets a poi be posted without a picture. In
     * mode 2 only tile 1 can be selected.
     */
    private var poiMode = 0
    /**
     * NONE means no tile is selected; onAddPoiClicked refuses to post in that state.
     */
    var poiType = PoiType.NONE
    val viewModel : HomeViewModel by activityViewModels { viewModelFactory }
    /**
     * Set by createImageUri before the camera starts, and read by handleCapturedImage to find the
     * captured file; empty means no capture file was ever prepared.
     */
    private var imagePath:String = ""
    /**
     * Non-null only after a capture returned RESULT_OK; a non-null value makes the add button take
     * the upload path.
     */
    private var imageUri:Uri? = null
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Must match the check in onRequestPermissionsResult, just as imageRequestCode must match
     * onActivityResult.
     */
    private val permissionRequestCode = 100
    private val imageRequestCode = 124
    /**
     * Sent as the last PostWezaPoi argument on both posting paths; nothing in this class assigns
     * it, so it stays empty unless it is set from outside.
     */
    var description = ""
    companion object {
        val latitudeKey = "KEY_FOR_LATITUDE"
        val longitudeKey = "KEY_FOR_LONGITUDE"
        val className:String = NewPoiBottomSheetFragment::class.java.name
        /**
         * Stores the coordinates in the arguments Bundle so they survive fragment recreation; both
         * posting paths read them back with the same keys.
         */
        fun newInstance(lat: Double, longit: Double) =
            NewPoiBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putDouble(latitudeKey, lat)
                    putDouble(longitudeKey, longit)
                }
            }
    }

    // Open app settings after permission has been rejected
    private fun openAppSettings(){
        // The "package:" URI points the settings screen at this app's own details page, where the
        // camera permission can be turned on by hand.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + requireActivity().packageName))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        requireActivity().startActivity(intent)
    }

    // onOk button clicked in case permission denied
    private fun onPermissionDeniedOk(dialog: AlertDialog, view: View) {
        // The dialog is closed first, so it is not still showing when the user comes back from
        // settings.
        dialog.dismiss()
        openAppSettings()
    }

    // onCancel button clicked in case permission denied
    private fun onPermissionDeniedCancel(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    // Display a message when an error occurs during the places creation
    private fun showCreateError() {
        Toast.makeText(requireContext(), R.string.error_create_weather_point, Toast.LENGTH_LONG).show()
    }

    /**
     * Called when the segmented group changes. It clears every tile and poiType, because a type id
     * depends on the mode, and then reloads all six icons for the new mode. Example: in mode 0
     * with tile 3 selected, switching to position 2 clears tile 3, sets poiType to NONE and hides
     * icons 2 to 6, so only tile 1 is usable.
     */
    private fun onPositionChanged(position: Int) {
        poiMode = position
        binding.poiType1Layout.isActivated = false
        binding.poiType2Layout.isActivated = false
        binding.poiType3Layout.isActivated = false
        binding.poiType4Layout.isActivated = false
        binding.poiType5Layout.isActivated = false
        binding.poiType6Layout.isActivated = false
        // Only the icons are hidden; the layouts still take clicks, and the handlers for tiles 2
        // to 6 ignore them when poiMode is 2.
        binding.poiType2Icon.visibility = if (poiMode == 2) View.INVISIBLE else View.VISIBLE
        binding.poiType3Icon.visibility = if (poiMode == 2) View.INVISIBLE else View.VISIBLE
        binding.poiType4Icon.visibility = if (poiMode == 2) View.INVISIBLE else View.VISIBLE
        binding.poiType5Icon.visibility = if (poiMode == 2) View.INVISIBLE else View.VISIBLE
        binding.poiType6Icon.visibility = if (poiMode == 2) View.INVISIBLE else View.VISIBLE
        poiType = PoiType.NONE
        binding.poiTypeLabel.setText(R.string.avis_meteo_message)
        updateIcons(poiMode)
        // Mode 1 hides the picture hint, because onAddPoiClicked can post in that mode without a
        // picture.
        if (position == 1) {
            binding.addPictureHint.visibility = View.GONE
        } else {
            binding.addPictureHint.visibility = View.VISIBLE
        }
    }

    private fun onTakePictureClicked(view: View) {
        requestCameraPermissionAndCapture()
    }

    /**
     * The branches are checked in order. A picture plus a type uploads first, in any mode. A type
     * in mode 1 without a picture posts at once. No type shows a prompt. The last branch covers a
     * type chosen in mode 0 or 2 with no picture, for example mode 0, tile 2 and no capture, which
     * ends on the missing picture toast.
     */
    private fun onAddPoiClicked(view: View) {
        if (imageUri != null && poiType != PoiType.NONE) {
            // There is some pictures to send, first, we need to upload the picture into cloudinary
            showUploadProgress()
            // showUploadProgress hides the add button so it cannot be pressed again during the
            // upload; showAddButton brings it back on failure.
            uploadPictureOnCloudinary()
        } else if (poiType != PoiType.NONE && poiMode == 1) {
            // No picture is needed in this mode, post the poi directly
            val wezaLocation = WezaLocation(requireArguments().getDouble(latitudeKey),
                requireArguments().getDouble(longitudeKey))
            // Arguments in order: location, type id, an empty image URL because no picture was
            // taken, the current time, an empty string and description.
            viewModel.postWezaPoi(
                PostWezaPoi(wezaLocation,
                    poiType.typeId,
                    "",
                    Date(),
                    "",
                    description
                ))
        } else if (poiType == PoiType.NONE) {
            // The user need to select a poi type
            Toast.makeText(requireContext(), R.string.please_select_poi_type, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(requireContext(), R.string.picture_missing_message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Tile 1 works in every mode, unlike tiles 2 to 6. A first click selects it and a second click
     * clears the selection back to NONE.
     */
    private fun onPoiType1Clicked(view: View) {
        // Activate this icon and deactivate the others
        if (!binding.poiType1Layout.isActivated) {
            // Once this flips to true, each of the next five lines assigns !true, so every other
            // tile is cleared and only one tile stays active.
            binding.poiType1Layout.isActivated = !binding.poiType1Layout.isActivated
            binding.poiType2Layout.isActivated = !binding.poiType1Layout.isActivated
            binding.poiType3Layout.isActivated = !binding.poiType1Layout.isActivated
            binding.poiType4Layout.isActivated = !binding.poiType1Layout.isActivated
            binding.poiType5Layout.isActivated = !binding.poiType1Layout.isActivated
            binding.poiType6Layout.isActivated = !binding.poiType1Layout.isActivated
            // We need to register the right PoiType
            poiType = PoiType.typeFor(poiMode, 1)
            binding.poiTypeLabel.setText(poiType.labelRes)
        } else {
            binding.poiType1Layout.isActivated = false
            poiType = PoiType.NONE
            binding.poiTypeLabel.setText(R.string.avis_meteo_message)
        }
    }

    /**
     * Same toggle as tile 1, but it does nothing in mode 2, where this tile's icon is hidden.
     */
    private fun onPoiType2Clicked(view: View) {
        if (poiMode != 2) {
            if (!binding.poiType2Layout.isActivated) {
                binding.poiType2Layout.isActivated = !binding.poiType2Layout.isActivated
                binding.poiType1Layout.isActivated = !binding.poiType2Layout.isActivated
                binding.poiType3Layout.isActivated = !binding.poiType2Layout.isActivated
                binding.poiType4Layout.isActivated = !binding.poiType2Layout.isActivated
                binding.poiType5Layout.isActivated = !binding.poiType2Layout.isActivated
                binding.poiType6Layout.isActivated = !binding.poiType2Layout.isActivated
                // We need to register the right PoiType
                poiType = PoiType.typeFor(poiMode, 2)
                binding.poiTypeLabel.setText(poiType.labelRes)
            } else {
                binding.poiType2Layout.isActivated = false
                poiType = PoiType.NONE
                binding.poiTypeLabel.setText(R.string.avis_meteo_message)
            }
        }
    }

    /**
     * Tile 3 follows the tile 2 pattern: it is ignored in mode 2 and otherwise either selects
     * itself alone or clears back to NONE.
     */
    private fun onPoiType3Clicked(view: View) {
        if (poiMode != 2) {
            if (!binding.poiType3Layout.isActivated) {
                binding.poiType3Layout.isActivated = !binding.poiType3Layout.isActivated
                binding.poiType1Layout.isActivated = !binding.poiType3Layout.isActivated
                binding.poiType2Layout.isActivated = !binding.poiType3Layout.isActivated
                binding.poiType4Layout.isActivated = !binding.poiType3Layout.isActivated
                binding.poiType5Layout.isActivated = !binding.poiType3Layout.isActivated
                binding.poiType6Layout.isActivated = !binding.poiType3Layout.isActivated
                poiType = PoiType.typeFor(poiMode, 3)
                binding.poiTypeLabel.setText(poiType.labelRes)
            }else {
                binding.poiType3Layout.isActivated = false
                poiType = PoiType.NONE
                binding.poiTypeLabel.setText(R.string.avis_meteo_message)
            }
        }
    }

    /**
     * Tile 4 follows the same pattern, and its type comes from typeFor(poiMode, 4).
     */
    private fun onPoiType4Clicked(view: View) {
        if (poiMode != 2) {
            if (!binding.poiType4Layout.isActivated) {
                binding.poiType4Layout.isActivated = !binding.poiType4Layout.isActivated
                binding.poiType1Layout.isActivated = !binding.poiType4Layout.isActivated
                binding.poiType2Layout.isActivated = !binding.poiType4Layout.isActivated
                binding.poiType3Layout.isActivated = !binding.poiType4Layout.isActivated
                binding.poiType5Layout.isActivated = !binding.poiType4Layout.isActivated
                binding.poiType6Layout.isActivated = !binding.poiType4Layout.isActivated
                poiType = PoiType.typeFor(poiMode, 4)
                binding.poiTypeLabel.setText(poiType.labelRes)
            }else {
                binding.poiType4Layout.isActivated = false
                poiType = PoiType.NONE
                binding.poiTypeLabel.setText(R.string.avis_meteo_message)
            }
        }
    }

    /**
     * Tile 5 follows the same pattern, and its type comes from typeFor(poiMode, 5).
     */
    private fun onPoiType5Clicked(view: View) {
        if (poiMode != 2) {
            if (!binding.poiType5Layout.isActivated) {
                binding.poiType5Layout.isActivated = !binding.poiType5Layout.isActivated
                binding.poiType1Layout.isActivated = !binding.poiType5Layout.isActivated
                binding.poiType2Layout.isActivated = !binding.poiType5Layout.isActivated
                binding.poiType3Layout.isActivated = !binding.poiType5Layout.isActivated
                binding.poiType4Layout.isActivated = !binding.poiType5Layout.isActivated
                binding.poiType6Layout.isActivated = !binding.poiType5Layout.isActivated
                poiType = PoiType.typeFor(poiMode, 5)
                binding.poiTypeLabel.setText(poiType.labelRes)
            }else {
                binding.poiType5Layout.isActivated = false
                poiType = PoiType.NONE
                binding.poiTypeLabel.setText(R.string.avis_meteo_message)
            }
        }
    }

    /**
     * Tile 6 follows the same pattern, and its type comes from typeFor(poiMode, 6).
     */
    private fun onPoiType6Clicked(view: View) {
        if (poiMode != 2) {
            if (!binding.poiType6Layout.isActivated) {
                binding.poiType6Layout.isActivated = !binding.poiType6Layout.isActivated
                binding.poiType1Layout.isActivated = !binding.poiType6Layout.isActivated
                binding.poiType2Layout.isActivated = !binding.poiType6Layout.isActivated
                binding.poiType3Layout.isActivated = !binding.poiType6Layout.isActivated
                binding.poiType4Layout.isActivated = !binding.poiType6Layout.isActivated
                binding.poiType5Layout.isActivated = !binding.poiType6Layout.isActivated
                poiType = PoiType.typeFor(poiMode, 6)
                binding.poiTypeLabel.setText(poiType.labelRes)
            }else {
                binding.poiType6Layout.isActivated = false
                poiType = PoiType.NONE
                binding.poiTypeLabel.setText(R.string.avis_meteo_message)
            }
        }
    }

    /**
     * The large button, the small button and the overlay all start the same
     * permission-then-capture flow.
     */
    private fun onTakePictureLargeClicked(view: View) {
        requestCameraPermissionAndCapture()
    }

    private fun onTakePictureSmallClicked(view: View) {
        requestCameraPermissionAndCapture()
    }

    // Force the bottomsheetdialog to open in expanded mode
    private fun expandBottomSheet(dialog:DialogInterface) {
        // The cast relies on the default BottomSheetFragment dialog being a BottomSheetDialog; the
        // !! on design_bottom_sheet throws if that container is absent.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet: FrameLayout =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!

        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, dragging the expanded sheet down hides it instead of stopping at
        // a collapsed height.
        BottomSheetBehavior.from(bottomSheet).skipCollapsed = true
        BottomSheetBehavior.from(bottomSheet).isDraggable = true
    }

    /**
     * Each call deletes and recreates the same fixed-name file, so a new capture overwrites the
     * previous one. The FileProvider authority must match the provider declared in the manifest.
     * The camera app gets a content URI rather than a file path.
     */
    private fun createImageUri():Uri {
        val string = "com.dalrelio.weza"
        // Create the "DCIM" folder in the app directory location
        val path = File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
        path.mkdirs()
        // Use the app path to store the picture file
        var file = File(path, "Image_Tmp.jpg")
        // Deleting and then creating the file leaves an empty file ready for the camera to write
        // into.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        val captureUri = FileProvider.getUriForFile(requireContext(), string + getString(R.string.file_provider_name), file)
        // The file path is saved here because handleCapturedImage takes the image location from
        // imagePath, not from the result intent.
        imagePath = file.absolutePath
        return captureUri
    }

    // Show the captured picture
    private fun handleCapturedImage(intent: Intent?) {
        // Hide the defaut floating action button (top)
        binding.takePictureOverlay.visibility = View.INVISIBLE
        // Display small floating action button
        if (actionTakepictureSmall.scaleX != 1.0f)
            // The entrance animation runs only while the small button's scale is not 1, so it is
            // not replayed once the button is at full size.
            startZoomAnimation()
        // Hide the default floating action button
        actionTakepicture.visibility = View.GONE
        // Load picture then open
        if (imagePath.isNotEmpty()) {
            // First, hide the add text view
            binding.addPictureHint.visibility = View.GONE
            // then, assign the target file
            imageUri = Uri.fromFile(File(imagePath))
            // Load the image
            Glide.with(requireActivity())
                .load(imageUri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(picture)
        }else {
            // Some error occurred
            Toast.makeText(requireContext(), R.string.generic_error, Toast.LENGTH_LONG).show()
        }
    }

    // Start an animation on that take picture small button
    private fun startZoomAnimation() {
        // Scales from 0 to 1 on both axes around the default top-left pivot. It lasts 400 ms after
        // a 300 ms delay, so the button is fully grown 700 ms after the call.
        val anim = ScaleAnimation(
            0f, // Start X
            1f, // End X
            0f, // Start Y
            1f
        ) // End Y
        anim.duration = 400
        anim.startOffset = 300
        actionTakepictureSmall.startAnimation(anim)
        actionTakepictureSmall.show()
    }

    /**
     * checkPermissions comes from the base class. When it returns false, no capture starts here;
     * the answer arrives in onRequestPermissionsResult with permissionRequestCode, which calls
     * this method again.
     */
    private fun requestCameraPermissionAndCapture() {
        if (checkPermissions(permissions, true, permissionRequestCode)) {
            // Permission has been granted, we can use the camera
            startActivityForResult(createCaptureIntent(), imageRequestCode)
        }
    }

    /**
     * Building the intent also calls createImageUri, which resets the capture file and imagePath
     * each time.
     */
    private fun createCaptureIntent(): Intent {
        // Create a capture intent and set the output uri
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri())
        return captureIntent
    }

    /**
     * This is called from the GlobalScope coroutine, which runs off the main thread. The Toast
     * must be posted to the UI thread. Once the sheet is detached there is no one to tell.
     */
    fun notifyUploadFailed() {
        activity?.runOnUiThread { showAddButton(); showCreateError() }
    }

    /**
     * Paired with showAddButton: exactly one of the progress bar and the add button is visible at
     * a time.
     */
    private fun showUploadProgress() {
        uploadProgress.visibility = View.VISIBLE
        actionAddPoi.visibility = View.INVISIBLE
    }

    private fun showAddButton() {
        uploadProgress.visibility = View.INVISIBLE
        actionAddPoi.visibility = View.VISIBLE
    }

    // Compress the picture then upload it into cloudinary
    private fun uploadPictureOnCloudinary() {
        // First, let's resolve the real file based on an uri (the camera is saving picture
        // under a DCIM folder)
        val realPath = ImageFileResolver.resolveFile(requireContext(), imageUri!!)
        // A null realPath means the URI could not be resolved to a file. The button is restored
        // and the error shown right away on the calling thread.
        if (realPath != null) {
            // The coroutine is not tied to the fragment's lifecycle. If the fragment is detached,
            // requireContext throws IllegalStateException, which lands in the catch, and
            // notifyUploadFailed then finds no activity.
            GlobalScope.launch {
                try {
                    // Compress the picture before uploading it
                    val file = ImageUploader.compress(requireContext(), realPath)
                    if (file != null) {
                        // Compressed images has been saved on the local path
                        // Send it to cloudinary
                        ImageUploader.upload(
                            requireContext(),
                            Uri.fromFile(file),
                            "profil",
                            "meteo",
                            "nom_${System.currentTimeMillis()}",
                            object : ImageUploader.Callback {
                                // poiType and imageUri are left as they are, so pressing add again
                                // retries the whole compress-and-upload sequence.
                                override fun onUploadFailed() {
                                    showAddButton()
                                    notifyUploadFailed()
                                }

                                // Posts with the uploaded image's secure URL; whether the post
                                // worked is reported later through the poiPostResult observer.
                                override fun onUploadSuccess(imageSecureUrl: String) {
                                    // Publish to the view model
                                    viewModel.postWezaPoi(
                                        PostWezaPoi(
                                            WezaLocation(
                                                arguments!!.getDouble(latitudeKey),
                                                arguments!!.getDouble(longitudeKey)
                                            ),
                                            poiType.typeId,
                                            imageSecureUrl,
                                            Date(),
                                            "",
                                            description
                                        )
                                    )
                                }
                            })
                    } else {
                        // Compression gave no file, so the add button comes back and the error is
                        // shown.
                        notifyUploadFailed()
                    }
                } catch (e : Exception) {
                    // Any exception from compress or upload ends in the same failure report.
                    notifyUploadFailed()
                }
            }
        } else {
            // Runs synchronously on the click's thread, so the UI can be touched directly here.
            showAddButton()
            Toast.makeText(requireContext(), R.string.error_create_weather_point, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The expansion is hooked to the show event because the bottom sheet container only exists
     * once the dialog is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).let {
            it.setOnShowListener { expandBottomSheet(it) }
            it
        }
    }

    // Bind the view references
    private fun bindViews(view: View) {
        // Runs from onViewCreated, after onCreateView has set _binding, so the binding lookups in
        // this method are valid.
        actionTakepicture = view.findViewById(R.id.action_take_picture)
        actionTakepictureSmall = view.findViewById(R.id.action_take_picture_small)
        segmentedGroup = view.findViewById(R.id.segmented_group)
        actionAddPoi = view.findViewById(R.id.action_add_poi)
        picture = view.findViewById(R.id.picture)
        uploadProgress = view.findViewById(R.id.upload_progress)
        day = view.findViewById(R.id.day)
        night = view.findViewById(R.id.night)
        special = view.findViewById(R.id.special)
        day.text = getString(R.string.day)
        night.text = getString(R.string.night_chooser)
        special.text = getString(R.string.sepcial)
        // Every mode change goes through onPositionChanged, which resets the selected tile and
        // reloads the icons.
        segmentedGroup.onPositionChangedListener = SegmentedButtonGroup.OnPositionChangedListener { onPositionChanged(it) }
        binding.poiType1Layout.setOnClickListener { onPoiType1Clicked(it) }
        binding.poiType2Layout.setOnClickListener { onPoiType2Clicked(it) }
        binding.poiType3Layout.setOnClickListener { onPoiType3Clicked(it) }
        binding.poiType4Layout.setOnClickListener { onPoiType4Clicked(it) }
        binding.poiType5Layout.setOnClickListener { onPoiType5Clicked(it) }
        binding.poiType6Layout.setOnClickListener { onPoiType6Clicked(it) }
        actionTakepicture.setOnClickListener { onTakePictureLargeClicked(it) }
        actionTakepictureSmall.setOnClickListener { onTakePictureSmallClicked(it) }
        binding.takePictureOverlay.setOnClickListener { onTakePictureClicked(it) }
        actionAddPoi.setOnClickListener { onAddPoiClicked(it) }
        // The observer uses viewLifecycleOwner, which only exists once the view is created; this
        // is why it is registered here and not earlier.
        observeViewModel()
    }

    /**
     * Only RESULT_OK with imageRequestCode is handled. A cancelled capture leaves any earlier
     * preview and imageUri unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            // Capture was fine, let's continue
            when(requestCode) {
                imageRequestCode -> handleCapturedImage(data)
            }
        }
    }

    /**
     * attachToRoot is false because the dialog adds the returned root view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = NewPoiBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * When every permission is granted, the capture method runs again, now passes the check and
     * opens the camera. Otherwise a dialog offers the way to the app settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (allGranted(grantResults))
                requestCameraPermissionAndCapture()
            else {
                // User denied one of the permissions, display an explanation to send him to the app settings
                // in order to provide the right permissions in order to use the camera
                val permissionDeniedView =
                    layoutInflater.inflate(R.layout.dialog_picture_permissions_denied, null)
                val mOkButton: Button = permissionDeniedView.findViewById(R.id.okButton)
                val mCancelButton: Button = permissionDeniedView.findViewById(R.id.cancelButton)
                // Not cancelable, so only the Ok or Cancel buttons can close it.
                val mBuilder = AlertDialog.Builder(requireActivity())
                    .setView(permissionDeniedView)
                    .setCancelable(false)
                // show returns the dialog, and both button listeners capture it so they can
                // dismiss it.
                val dialog = mBuilder.show()
                // Display the open settings dialog
                mOkButton.setOnClickListener { view: View -> onPermissionDeniedOk(dialog, view) }
                mCancelButton.setOnClickListener { view: View -> onPermissionDeniedCancel(dialog, view) }
            }
        }
    }

    /**
     * The views are bound after super, once the inflated view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    // Observe View model events (posting a poi state)
    private fun observeViewModel() {
        // SUCCESS and USER_NOT_FOUND close the sheet. POI_RESTRICTION shows the rules and closes
        // the sheet on Ok. Any other status restores the add button, keeping the picture and type
        // so the user can retry.
        viewModel.poiPostResult.observe(viewLifecycleOwner) { apiStatus ->
            when (apiStatus) {
                ApiStatus.SUCCESS -> {
                    // The weather point was posted properly
                    Toast.makeText(context!!, R.string.create_weather_point_success, Toast.LENGTH_LONG).show()
                    // Quit the add panel flow
                    dismiss()
                }
                ApiStatus.USER_NOT_FOUND -> {
                    // The user is not found, quit the add panel flow
                    Toast.makeText(context!!, R.string.create_weather_user_not_found, Toast.LENGTH_LONG).show()
                    dismiss()
                }
                // The rules dialog cannot be cancelled, so its Ok button, which also closes the
                // sheet, is the only way out.
                ApiStatus.POI_RESTRICTION -> {
                    // Display the poi rules
                    val alertDialog = android.app.AlertDialog.Builder(context).create()
                    alertDialog.setTitle(R.string.new_poi_rules_title)
                    alertDialog.setMessage(getString(R.string.new_poi_rules_message))
                    alertDialog.setCancelable(false)
                    alertDialog.setButton(
                        DialogInterface.BUTTON_POSITIVE, "Ok"
                    ) { dialog, which ->
                        // Quit the add panel flow
                        dismiss()
                    }
                    alertDialog.show()
                }
                else -> {
                    // An error occurred...
                    showAddButton()
                    Toast.makeText(context!!, R.string.error_create_weather_point, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // Update icons reference depending on the POI mode (day, night, special)
    private fun updateIcons(poiMode: Int) {
        // Icon 1
        binding.poiType1Icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), PoiType.typeFor(poiMode, 1).iconRes))
        // Icon 2
        binding.poiType2Icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), PoiType.typeFor(poiMode, 2).iconRes))
        // Icon 3
        binding.poiType3Icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), PoiType.typeFor(poiMode, 3).iconRes))
        // Icon 4
        binding.poiType4Icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), PoiType.typeFor(poiMode, 4).iconRes))
        // Icon 5
        binding.poiType5Icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), PoiType.typeFor(poiMode, 5).iconRes))
        // Icon 6
        binding.poiType6Icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), PoiType.typeFor(poiMode, 6).iconRes))
    }
}
