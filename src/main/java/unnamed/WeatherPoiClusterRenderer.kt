/*
 * Adjusts the clustering library's marker rendering: single items keep the default marker options,
 * and only the icon is replaced with the one for the point's weather type.
 */
package unnamed

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/** Draws each single weather point with the icon of its weather type; groups as the default does. */
class WeatherPoiClusterRenderer(
    context: Context, map: GoogleMap, clusterManager: ClusterManager<WeatherPoiItem>
) : DefaultClusterRenderer<WeatherPoiItem>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: WeatherPoiItem, markerOptions: MarkerOptions) {
        // super runs first so the icon set on the next line is not overwritten by the default
        // marker.
        super.onBeforeClusterItemRendered(item, markerOptions)
        // An unknown weather id maps to NONE, so such points still get an icon.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(PoiType.fromWeather(item.weatherPoi.weather).iconRes))
    }
}
