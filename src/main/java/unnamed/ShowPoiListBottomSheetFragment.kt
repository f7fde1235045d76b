/*
 * Shows a bottom sheet list of weather POIs passed in through the fragment arguments, and opens a
 * details screen when one is tapped. The list is read from the arguments when the view is set up
 * and handed to the adapter. It is read again each time the activity-scoped view model publishes a
 * selected POI, so a changed like count is copied onto the matching entry. Create the fragment
 * through newInstance so that the arguments hold the list.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.PartnersPoi
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.screen.home.HomeActivity
import com.dalrelio.weza.screen.home.HomeViewModel
import com.dalrelio.weza.screen.poidetails.WezaPoiDetailsActivity
import java.util.ArrayList

class ShowPoiListBottomSheetFragment : BaseBottomSheetFragment(), Injectable {
	/**
	 * Must be assigned before onViewCreated runs, because reading an unset lateinit field throws.
	 */
	lateinit var viewModelFactory: ViewModelFactory
	private lateinit var viewModel: HomeViewModel

	lateinit var poiList: RecyclerView

	private lateinit var adapter: WeatherPoiAdapter

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(R.layout.fragment_show_poi_list_sheet_details, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Scoping to the activity makes this fragment observe the same view model instance as its
		// host activity.
		viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(HomeViewModel::class.java)
		setupViews(view)
	}

	fun setupViews(rootView: View) = with(rootView) {
		poiList = findViewById(R.id.poi_list)

		adapter = WeatherPoiAdapter(this@ShowPoiListBottomSheetFragment.context!!, object : PoiClickListener {
			override fun onPoiClicked(weatherPoi: WeatherPoi, isLiked: Boolean) {
				(requireActivity() as HomeActivity).setIsExternalFlow(true)
				this@ShowPoiListBottomSheetFragment.startActivity(
					Intent(requireActivity(), WezaPoiDetailsActivity::class.java)
						.putExtra(WezaPoiDetailsActivity.extraKey, weatherPoi)
				)
			}

			override fun onPartnersPoiClicked(partnersPoi: PartnersPoi) {
				// Partner POIs are not handled in this list
			}
		})
		poiList.adapter = adapter
		// Both the arguments and the list must be present, so a fragment built without newInstance
		// fails here with a null pointer exception.
		val pois = arguments!!.getParcelableArrayList<WeatherPoi>(PARCELABLE_KEY)!!
		adapter.updatePois(pois)

		// Refresh the like count of the matching POI when it changes
		viewModel.selectedWeatherPoi.observe(viewLifecycleOwner, object : Observer<WeatherPoi> {
			override fun onChanged(newWeatherPoi: WeatherPoi) {
				val pois = arguments!!.getParcelableArrayList<WeatherPoi>(PARCELABLE_KEY)!!
				pois.forEach {
					// Entries match by poiUid only. Each match triggers its own adapter update,
					// and when nothing matches the adapter is not updated.
					if (it.poiUid.equals(newWeatherPoi.poiUid)) {
						it.nbLike = newWeatherPoi.nbLike
						adapter.updatePois(pois)
					}
				}
			}
		})
	}


	companion object {
		val PARCELABLE_KEY = "KEY_FOR_PARCELABLE"
		val FRAGMENT_TAG = "ShowPoiListBottomSheetFragment"

		/**
		 * Stores the list under PARCELABLE_KEY, which setupViews and the observer both read back.
		 */
		fun newInstance(weatherPoi: ArrayList<WeatherPoi>) =
			ShowPoiListBottomSheetFragment().apply {
				arguments = Bundle().apply {
					putParcelableArrayList(PARCELABLE_KEY, weatherPoi)
				}
			}
	}
}
