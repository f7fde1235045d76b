/*
 * Tap callback with one method for weather points, which also carries the liked flag, and one for
 * partner points.
 */
package unnamed

import com.dalrelio.weza.data.model.PartnersPoi
import com.dalrelio.weza.data.model.WeatherPoi

interface PoiClickListener {
    fun onPoiClicked(weatherPoi: WeatherPoi, isLiked: Boolean)

    fun onPartnersPoiClicked(partnersPoi: PartnersPoi)
}
