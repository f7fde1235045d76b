/*
 * Shows one WeatherPoi, passed in the fragment arguments, in a bottom sheet with its poster, time,
 * type icon or picture, like count and an admin delete row. onCreateView inflates the layout.
 * onViewCreated gets the activity's HomeViewModel and the tint colors, then bindViews fills the
 * views from the WeatherPoi and observes the ViewModel's like state, like count and deletion
 * results. onResume asks the ViewModel whether the user liked this point; the answer sets the
 * shared liking flag and the tint. Sharing watermarks the displayed picture and sends it through a
 * chooser.
 */
package unnamed

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.screen.home.HomeViewModel
import com.huangyz0918.androidwm.WatermarkBuilder

/**
 * Build it with newInstance, since bindViews and onResume read the WeatherPoi from arguments under
 * parcelableKey.
 */
class ShowPoiBottomSheetFragment : BaseBottomSheetFragment(), Injectable {

    lateinit var typeMeteo: TextView
    lateinit var meteoTime: TextView
    lateinit var meteoPostedBy: TextView
    lateinit var meteoNbLike: TextView
    lateinit var picture: ImageView
    lateinit var animation: ImageView
    lateinit var adminLayout: LinearLayout
    lateinit var likeButton: ImageView
    lateinit var likeContainer: LinearLayout
    lateinit var poiFacebookShare: LinearLayout
    /**
     * Must be assigned before onViewCreated, because bindViews reads isAdminUser from it.
     */
    lateinit var sharedPreferencesManager: UserPreferences
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: HomeViewModel

    /**
     * Resolved tint colors, zero until onViewCreated sets them, so the tint helpers must only run
     * after that.
     */
    private var likeColor: Int = 0
    private var unlikeColor: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is the activity's, shared with Home. viewModelFactory must be assigned
        // before this runs, or the lateinit access throws.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(HomeViewModel::class.java)

        likeColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        unlikeColor = ContextCompat.getColor(requireContext(), R.color.weza_grey_light_transparent)
        // bindViews runs after the colors are resolved because its observers apply tints that read
        // them.
        bindViews(view)
    }

    override fun onResume() {
        super.onResume()
        val weatherPoi = arguments?.getParcelable<WeatherPoi>(parcelableKey)
        // Each resume asks again whether the user liked this point, and the answer reaches the
        // userLikedPoi observer. Missing arguments or a null poiUid make the !! throw.
        viewModel.checkUserLikedPoi(weatherPoi!!.poiUid!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_show_poi_sheet_details, container, false)
    }

    fun bindViews(view: View) {
        typeMeteo = view.findViewById(R.id.type_meteo)
        meteoTime = view.findViewById(R.id.meteo_time)
        meteoPostedBy = view.findViewById(R.id.meteo_posted_by)
        picture = view.findViewById(R.id.picture)
        animation = view.findViewById(R.id.animation)
        adminLayout = view.findViewById(R.id.admin_layout)
        likeButton = view.findViewById(R.id.like_button)
        likeContainer = view.findViewById(R.id.like_container)
        meteoNbLike = view.findViewById(R.id.nb_like)
        poiFacebookShare = view.findViewById(R.id.poi_facebook_share)

        // Reset before the ViewModel answers, so a like click counts as new until userLikedPoi
        // reports true.
        liking = false

        val weatherPoi = arguments?.getParcelable<WeatherPoi>(parcelableKey)
        
        if (weatherPoi != null) {
            likeContainer.setOnClickListener { onLikeClicked(weatherPoi, it) }
            meteoNbLike.text = weatherPoi.nbLike.toString()

            // The pseudo is shown only when anonymousUser isn't 1 and the pseudo is non-empty. For
            // example, anonymousUser 1 with a pseudo set still shows the anonymous label.
            meteoPostedBy.text = if (weatherPoi.anonymousUser != 1 && weatherPoi.userPseudo != null && weatherPoi.userPseudo!!.isNotEmpty()) {
                requireContext().getString(R.string.posted_by, weatherPoi.userPseudo?.capitalize())
            } else {
                requireContext().getString(R.string.anonymous)
            }

            // dateUTC must be non-null, or the !! throws here.
            meteoTime.text = requireContext().getString(R.string.time_at, DateFormatter.formatTime(weatherPoi.dateUTC!!))

            val weatherType = PoiType.fromWeather(weatherPoi.weather)
            // Three layouts. A non-empty picture is loaded and can be shared. A night type without
            // a picture hides the picture and shows only the type icon. Any other type without a
            // picture shows the deleted-photo label and error image and hides the animation.
            if (weatherPoi.picture != null && weatherPoi.picture!!.isNotEmpty()) {
                typeMeteo.setText(weatherType.labelRes)
                loadPicture(weatherPoi.picture!!)
                animation.setImageDrawable(ContextCompat.getDrawable(requireContext(), weatherType.iconRes))
                poiFacebookShare.visibility = View.VISIBLE
            } else if (weatherType == PoiType.NIGHT_MIST || weatherType == PoiType.NIGHT_CLEAR ||
                weatherType == PoiType.NIGHT_STORM || weatherType == PoiType.NIGHT_RAINY ||
                weatherType == PoiType.NIGHT_WINDY || weatherType == PoiType.NIGHT_CLOUDY) {
                poiFacebookShare.visibility = View.INVISIBLE
                typeMeteo.setText(weatherType.labelRes)
                picture.visibility = View.GONE
                animation.setImageDrawable(ContextCompat.getDrawable(requireContext(), weatherType.iconRes))
            } else {
                poiFacebookShare.visibility = View.INVISIBLE
                typeMeteo.setText(R.string.photo_supprime)
                animation.visibility = View.GONE
                picture.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_error_photo_with_message))
            }

            // The share listener is set in all three cases, but the share row is visible only in
            // the picture case.
            poiFacebookShare.setOnClickListener { onShareClicked(it) }

        } else {
            // Execution continues after dismiss, so the admin and observer setup below still runs.
            Toast.makeText(requireContext(), getString(R.string.show_details_error), Toast.LENGTH_LONG).show()
            dismiss()
        }

        // Admin status comes from preferences, and only admins see the delete row.
        if (sharedPreferencesManager.isAdminUser) {
            adminLayout.visibility = View.VISIBLE
            adminLayout.setOnClickListener { onDeleteClicked(weatherPoi, it) }
        } else {
            adminLayout.visibility = View.GONE
        }

        // These observers use the sheet's view as lifecycle owner, so they go away with the sheet.
        viewModel.denounceResult.observe(viewLifecycleOwner, Observer<Boolean> { result ->
            var title = "Lé bon"
            var message = "Point la i existe pi !!"
            // The dialog text depends only on whether the denounceResult value is true or false;
            // false switches both strings.
            if (!result) {
                title = "Lé pa bon"
                message = "Nou la pa pu efface a li, appel Dylan"
            }
            AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, null)
                .setCancelable(false)
                .show()
        })

        // The ViewModel's answer overrides local like state: liking and the tint follow it, so a
        // true answer blocks further like clicks.
        viewModel.userLikedPoi.observe(viewLifecycleOwner, Observer<Boolean> { liked ->
            if (liked) {
                liking = true
                applyLikeTint()
            } else {
                liking = false
                applyUnlikeTint()
            }
        })

        // likeCount updates replace the optimistic count set in onLikeClicked, using the same
        // fade.
        viewModel.likeCount.observe(viewLifecycleOwner, Observer<Int> { nbLike -> setLikeCountText(nbLike.toString()) })
    }

    /**
     * Updates optimistically: the tint and count change before the ViewModel call. With nbLike 4,
     * the label shows 5 and likePoi receives the old value 4. A click while liking is true only
     * shows a toast.
     */
    private fun onLikeClicked(poi: WeatherPoi, view: View) {
        if (!liking) {
            liking = true
            applyLikeTint()
            val newNbLike = poi.nbLike + 1
            setLikeCountText(newNbLike.toString())
            viewModel.likePoi(poi.poiUid!!, poi.nbLike)
        } else {
            Toast.makeText(requireContext(), R.string.like_already_done, Toast.LENGTH_LONG).show()
        }
    }

    private fun applyLikeTint() {
        // BlendModeColorFilter exists from API 29 (Q); older versions use the PorterDuff overload
        // with the same SRC_ATOP tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            likeButton.colorFilter = BlendModeColorFilter(likeColor, BlendMode.SRC_ATOP)
        } else {
            likeButton.setColorFilter(likeColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun applyUnlikeTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            likeButton.colorFilter = BlendModeColorFilter(unlikeColor, BlendMode.SRC_ATOP)
        } else {
            likeButton.setColorFilter(unlikeColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun setLikeCountText(text: String) {
        // The fade must start before the text changes so that the change inside likeContainer is
        // animated.
        TransitionManager.beginDelayedTransition(likeContainer, Fade(Fade.IN or Fade.OUT))
        meteoNbLike.text = text
    }

    private fun onShareClicked(view: View) {
        sharePicture()
    }

    private fun sharePicture() {
        // Shares whatever drawable the ImageView holds, which after a load failure is the error
        // placeholder; with no drawable, the error dialog is shown.
        if (picture.drawable != null) {
            val overlay = ImageShareHelper.createShareOverlay(requireContext())
            // The overlay from ImageShareHelper is stamped onto the bitmap, and the output image
            // is what gets shared.
            val watermarkedBitmap = WatermarkBuilder
                    .create(requireContext(), picture.drawable.toBitmap())
                    .loadWatermarkImage(overlay).getWatermark().getOutputImage()
            val uri = ImageShareHelper.getImageUri(watermarkedBitmap, requireActivity())
            // A null Uri from ImageShareHelper means nothing can be shared, so the error dialog is
            // shown.
            if (uri != null) {
                val intent = android.content.Intent()
                intent.action = android.content.Intent.ACTION_SEND
                intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri)
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "Photo provenant de l'application Weza")
                intent.type = "image/*"
                startActivity(android.content.Intent.createChooser(intent, "Share Image"))
            } else {
                showShareError()
            }
        } else {
            showShareError()
        }
    }

    private fun loadPicture(picture: String) {
        if (picture.isNotEmpty()) {
            // Glide center-crops the image and rounds its corners by 20 pixels;
            // DiskCacheStrategy.ALL caches both the source and the transformed images on disk.
            val requestOptions = RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(20))
            Glide.with(requireActivity())
                    .load(picture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            try {
                                // The fragment may be detached by the time loading fails, so
                                // requireActivity can throw; that exception is ignored.
                                this@ShowPoiBottomSheetFragment.picture.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_error_photo_default))
                            } catch (exc: Exception) {
                            }
                            // Returning true keeps Glide's own failure handling from clearing the
                            // placeholder.
                            return true
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide put the loaded drawable into the
                            // ImageView as usual.
                            return false
                        }
                    }).into(this@ShowPoiBottomSheetFragment.picture)
        } else {
            Toast.makeText(requireContext(), getString(R.string.show_picture_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Deletion needs confirmation: only the positive button calls confirmDelete, and Annuler just
     * closes the dialog.
     */
    private fun onDeleteClicked(poi: WeatherPoi?, view: View) {
        AlertDialog.Builder(requireContext())
                .setTitle("Suppression")
                .setMessage("Voulez-vous supprimer ce point météo")
                .setPositiveButton(android.R.string.yes) { _, _ -> confirmDelete(poi) }
                .setNegativeButton("Annuler", null)
                .setCancelable(false)
                .show()
    }

    private fun confirmDelete(poi: WeatherPoi?) {
        // The poi must be non-null; the outcome arrives later through denounceResult.
        viewModel.denouncePoi(poi!!)
    }

    private fun showShareError() {
        // Shown both when no drawable is displayed and when ImageShareHelper returns no Uri; both
        // buttons only close it.
        AlertDialog.Builder(requireContext())
                .setTitle("")
                .setMessage(R.string.error_occureed_try)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton("Annuler", null)
                .setCancelable(false)
                .show()
    }

    companion object {

        // True once the current user has liked the point shown
        private var liking = false

        val TAG: String = "ShowPoiBottomSheetFragment"
        val parcelableKey = "KEY_FOR_PARCELABLE"

        /**
         * Stores the WeatherPoi as a Parcelable in the arguments, which the framework keeps when
         * it recreates the fragment.
         */
        fun newInstance(weatherPoi: WeatherPoi): ShowPoiBottomSheetFragment {
            val fragment = ShowPoiBottomSheetFragment()
            val args = Bundle()
            args.putParcelable(parcelableKey, weatherPoi)
            fragment.arguments = args
            return fragment
        }
    }
}
