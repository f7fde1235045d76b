/*
 * Adapts a WeatherPoi to a cluster item, using the author's pseudo as title and the comment as
 * snippet.
 */
package unnamed

import com.dalrelio.weza.data.model.WeatherPoi
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** A weather point as the cluster manager places it on the map. */
class WeatherPoiItem(val weatherPoi: WeatherPoi) : ClusterItem {
    /**
     * Computed once at construction; a point without a location throws NullPointerException here.
     */
    private val position = LatLng(weatherPoi.location!!.lat, weatherPoi.location.lon)

    override fun getPosition(): LatLng = position

    override fun getTitle(): String? = weatherPoi.userPseudo

    override fun getSnippet(): String? = weatherPoi.comment
}
