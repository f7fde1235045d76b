/*
 * Retrofit interface for the account and user endpoints. Each method maps to a path relative to
 * the Retrofit base URL and sends its argument as the request body. Calls return RxJava Singles,
 * so the request runs on subscription and emits one value or an error. Most methods decode the
 * body straight into a WezaResponse type. A non-2xx reply therefore arrives as an error, and a 2xx
 * reply must still be checked with isSuccess.
 */
package com.dalrelio.weza.data.api

import com.dalrelio.weza.data.api.dto.ChangePasswordDto
import com.dalrelio.weza.data.api.dto.DenounceDto
import com.dalrelio.weza.data.api.dto.PoiPartenaireDto
import com.dalrelio.weza.data.api.dto.SendPasswordToDto
import com.dalrelio.weza.data.api.dto.UpdateTokenDto
import com.dalrelio.weza.data.api.dto.UpdateUserDto
import com.dalrelio.weza.data.model.ConnectFacebookUserBody
import com.dalrelio.weza.data.model.ConnectUserBody
import com.dalrelio.weza.data.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import io.reactivex.Single

interface AuthentService {

    @POST("postUser")
    fun register(@Body user: User): Single<WezaResponse>

    /**
     * Shares the updateUser endpoint with updateAnomymousUser, which sends a full User instead of
     * this DTO.
     */
    @PUT("updateUser")
    fun updateUserInformation(@Body user: UpdateUserDto): Single<WezaResponse>

    @PUT("connect")
    fun connect(@Body connectUserBody: ConnectUserBody): Single<WezaResponse>

    @PUT("connectWithFacebook")
    fun connectFaceBookUser(@Body connectFacebookUserBody: ConnectFacebookUserBody): Single<WezaResponse>

    @PUT("updateUser")
    fun updateAnomymousUser(@Body user: User): Single<WezaResponse>

    /**
     * Wrapped in Response, so any HTTP status is emitted as a value instead of an error.
     */
    @PUT("updateFcm")
    fun updateToken(@Body updateTokenDto: UpdateTokenDto): Single<Response<Any>>

    @POST("postPartner")
    fun postPartner(@Body poiPartenaire: PoiPartenaireDto): Single<Response<WezaResponse>>

    @POST("passwordForgotten")
    fun sendPasswordTo(@Body emailDto: SendPasswordToDto): Single<WezaResponse>

    @PUT("denouncePoi")
    fun denouncePoi(@Body denounceDto: DenounceDto): Single<WezaResponse>

    @POST("changePasswordForgotten")
    fun changePassword(@Body changePasswordDto: ChangePasswordDto): Single<WezaResponse>



    @GET("getUser/{uid}")
    fun getUserInformation(@Path("uid") uid: String): Single<GetUserResponse>
}
