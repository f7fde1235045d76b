/*
 * Exposes point-of-interest searches, posts, likes and partner lookups to the rest of the app as
 * RxJava Singles, forwarding every argument unchanged to PoiService. Area searches take either a
 * box or a centre with a radius. A box is given as minimum latitude, minimum longitude, maximum
 * latitude, maximum longitude. POI searches also take a date string, which is passed on as given
 * without parsing or checking.
 */
package com.dalrelio.weza.data.repository

import com.dalrelio.weza.data.api.DidUserAlreadyLikeThatResponse
import com.dalrelio.weza.data.api.GetPOIResponse
import com.dalrelio.weza.data.api.GetPartnersResponse
import com.dalrelio.weza.data.api.PoiService
import com.dalrelio.weza.data.api.PostLikeResponse
import com.dalrelio.weza.data.api.PostPOIResponse
import com.dalrelio.weza.data.api.WezaResponse
import com.dalrelio.weza.data.api.dto.PostPoiLikeDto
import com.dalrelio.weza.data.api.dto.PostWezaPoi
import com.dalrelio.weza.data.api.dto.RevalidatePoiDto
import io.reactivex.Single

class PoiRepository(private val poiService: PoiService) {

    /**
     * For a box with corners 48.8,2.2 and 48.9,2.4, pass 48.8, 2.2, 48.9, 2.4. The doubles are not
     * validated here, so a swapped minimum and maximum reaches the service untouched.
     */
    fun getAllPartnerWithinBounds(
        latMin: Double,
        lngMin: Double,
        latMax: Double,
        lngMax: Double
    ): Single<GetPartnersResponse> {
        return poiService.getAllPartnerWithinBounds(latMin, lngMin, latMax, lngMax)
    }

    /**
     * Takes the same box arguments as getAllPartnerWithinBounds but calls the service's
     * visible-partner endpoint.
     */
    fun getVisiblePartnerWithinBounds(
        latMin: Double,
        lngMin: Double,
        latMax: Double,
        lngMax: Double
    ): Single<GetPartnersResponse> {
        return poiService.getVisiblePartnerWithinBounds(latMin, lngMin, latMax, lngMax)
    }

    fun searchPOIForbound(
        latMin: Double, lonMin: Double, latMax: Double, lonMax: Double,
        dateAsString: String
    ) : Single<GetPOIResponse> {
        return poiService.searchPOIForBounds(latMin, lonMin, latMax, lonMax, dateAsString)
    }

    fun searchPOIForPositionAndRadius(
        lat: Double, lon: Double, radius: Double, dateAsString: String
    ) : Single<GetPOIResponse> {
        return poiService.searchPOIForPositionAndRadius(lat, lon, radius, dateAsString)
    }

    /**
     * The returned Single does nothing until subscribed. With Retrofit's RxJava2 adapter, each
     * subscription issues its own request, so subscribing twice posts twice.
     */
    fun postPoi(wezaPoi: PostWezaPoi) : Single<PostPOIResponse> {
        return poiService.postPoi(wezaPoi)
    }

    fun revalidatePoi(revalidatePoiDto: RevalidatePoiDto): Single<WezaResponse> {
        // Revalidation goes to the service's updatePoiValidity method.
        return poiService.updatePoiValidity(revalidatePoiDto)
    }

    /**
     * The user uid comes before the POI uid. Both are Strings, so swapping them still compiles.
     */
    fun didUserAlreadyLikeThat(userUid : String, poiUid: String): Single<DidUserAlreadyLikeThatResponse> {
        return poiService.didUserAlreadyLikeThat(userUid, poiUid)
    }

    fun postPoiLike(postPoiLikeDto: PostPoiLikeDto): Single<PostLikeResponse> {
        return poiService.postPoiLike(postPoiLikeDto)
    }
}
