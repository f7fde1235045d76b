/*
 * Retrofit interface for weather POIs, partners and likes. Reads pass every argument as a path
 * segment, so each value is turned into text and URL-encoded in the order the template lists.
 * Writes send a DTO as the body. Each call returns an RxJava Single that runs the request on
 * subscription and decodes the reply into a WezaResponse subclass, whose isSuccess still needs
 * checking.
 */
package com.dalrelio.weza.data.api

import com.dalrelio.weza.data.api.dto.PostPoiLikeDto
import com.dalrelio.weza.data.api.dto.PostWezaPoi
import com.dalrelio.weza.data.api.dto.RevalidatePoiDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import io.reactivex.Single

interface PoiService {

    @POST("postPoi")
    fun postPoi(@Body weatherPoi: PostWezaPoi): Single<PostPOIResponse>

    /**
     * Segments run from minimum latitude and longitude to maximum. A Double becomes text through
     * toString, so 48.85 gives "48.85", but 0.0001 gives "1.0E-4".
     */
    @GET("getPoiWithinBounds/{latMin}/{lonMin}/{latMax}/{lonMax}/{date}")
    fun searchPOIForBounds(
        @Path("latMin") latSwin: Double,
        @Path("lonMin") lngSwin: Double,
        @Path("latMax") latNeisb: Double,
        @Path("lonMax") lngNeisb: Double,
        @Path("date") date: String
    ): Single<GetPOIResponse>

    @GET("getPoiWithin/{lat}/{lon}/{radius}/{date}")
    fun searchPOIForPositionAndRadius(
        @Path("lat") latitude: Double,
        @Path("lon") longitude: Double,
        @Path("radius") radius: Double,
        @Path("date") date: String
    ): Single<GetPOIResponse>

    /**
     * Same bounds order as searchPOIForBounds, with no date segment.
     */
    @GET("getVisiblePartnerWithinBounds/{latMin}/{lonMin}/{latMax}/{lonMax}")
    fun getVisiblePartnerWithinBounds(
        @Path("latMin") latSwin: Double,
        @Path("lonMin") lngSwin: Double,
        @Path("latMax") latNeisb: Double,
        @Path("lonMax") lngNeisb: Double
    ): Single<GetPartnersResponse>

    @GET("getAllPartnerWithinBounds/{latMin}/{lonMin}/{latMax}/{lonMax}")
    fun getAllPartnerWithinBounds(
        @Path("latMin") latSwin: Double,
        @Path("lonMin") lngSwin: Double,
        @Path("latMax") latNeisb: Double,
        @Path("lonMax") lngNeisb: Double
    ): Single<GetPartnersResponse>

    @PUT("updatePoiValidity")
    fun updatePoiValidity(@Body revalidatePoiDto: RevalidatePoiDto): Single<WezaResponse>

    /**
     * The user uid comes before the POI uid in the path.
     */
    @GET("didUserAlreadyLikeThat/{userUid}/{poiUid}")
    fun didUserAlreadyLikeThat(
        @Path("userUid") userUid: String,
        @Path("poiUid") poiUid: String
    ): Single<DidUserAlreadyLikeThatResponse>

    @POST("postPoiSmiley")
    fun postPoiLike(@Body postLikeRequest: PostPoiLikeDto): Single<PostLikeResponse>
}
