/*
 * Builds a yes/no dialog from the arguments that newInstance packs. The title has a form with a
 * time and one without, the weather type supplies the label and icon, and a remote picture, when
 * there is one, loads over that icon. The view model comes from the activity's store, so the
 * answer reaches the HomeViewModel held by the host activity. viewModelFactory must be set before
 * onCreateDialog, which reads it.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.home.HomeViewModel

/**
 * Asks the author of a point, after a validity push, whether the weather there is still the same;
 * the answer goes to HomeViewModel.revalidatePoi.
 */
class NotificationDialogFragment : DialogFragment(), Injectable {

    lateinit var userPreferences: UserPreferences
    /**
     * lateinit: reading it before injection throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoped to requireActivity, not this fragment, so it returns the activity's existing
        // HomeViewModel rather than a dialog-only copy.
        val viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(HomeViewModel::class.java)
        val args = requireArguments()
        // The uid is required: a missing POI_UID_KEY throws NullPointerException here, while time
        // and picture URL may be null.
        val poiUid = args.getString(POI_UID_KEY)!!
        val time = args.getString(TIME_KEY)
        val imageUrl = args.getString(IMAGE_URL_KEY)
        // A missing type key reads as 0, which no PoiType has, so it falls back to NONE; 3 would
        // give RAINY.
        val poiType = PoiType.fromWeather(args.getInt(TYPE_KEY))

        val view = layoutInflater.inflate(R.layout.dialog_notification, null)
        // A null or empty time picks the title with no time argument; otherwise time is formatted
        // into the title string.
        view.findViewById<TextView>(R.id.notification_title).text = if (time.isNullOrEmpty())
            getString(R.string.notification_point_validity_title_time_empty)
        else getString(R.string.notification_point_validity_title, time)
        view.findViewById<TextView>(R.id.notification_type).setText(poiType.labelRes)
        val picture = view.findViewById<ImageView>(R.id.notification_picture)
        // The type icon is set first, so it stays when there is no URL and shows at once
        // otherwise.
        picture.setImageResource(poiType.iconRes)
        if (!imageUrl.isNullOrEmpty()) {
            // Glide ties the load to this fragment's lifecycle; the type icon shows while loading
            // and replaces the picture if the load fails.
            Glide.with(this).load(imageUrl).placeholder(poiType.iconRes).error(poiType.iconRes).into(picture)
        }

        // Both buttons send the same uid, true for yes and false for no; AlertDialog buttons also
        // dismiss the dialog.
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(R.string.yes) { _, _ -> viewModel.revalidatePoi(poiUid, true) }
            .setNegativeButton(R.string.no) { _, _ -> viewModel.revalidatePoi(poiUid, false) }
            .create()
    }

    companion object {
        private const val IMAGE_URL_KEY = "KEY_FOR_NOTIFICATION_IMAGE_URL"
        private const val POI_UID_KEY = "KEY_FOR_NOTIFICATION_POI_UID"
        private const val TIME_KEY = "KEY_FOR_NOTIFICATION_TIME"
        private const val TYPE_KEY = "KEY_FOR_NOTIFICATION_TYPE"

        /** The stored validity notification: the point's picture URL, uid, formatted time and weather type. */
        fun newInstance(imageUrl: String, poiUid: String, time: String, type: Int) = NotificationDialogFragment().apply {
            // Kept as fragment arguments, so they survive re-creation of the fragment and are read
            // back in onCreateDialog under the same keys.
            arguments = Bundle().apply {
                putString(IMAGE_URL_KEY, imageUrl)
                putString(POI_UID_KEY, poiUid)
                putString(TIME_KEY, time)
                putInt(TYPE_KEY, type)
            }
        }

        fun tag(): String = "NotificationDialogFragment"
    }
}
