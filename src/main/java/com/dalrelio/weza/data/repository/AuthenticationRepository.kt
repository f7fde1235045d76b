/*
 * Gives callers one entry point for account and user calls. Each method forwards straight to the
 * matching AuthentService call, adding no caching, retry or error handling of its own.
 */
package com.dalrelio.weza.data.repository

import com.dalrelio.weza.data.api.AuthentService
import com.dalrelio.weza.data.api.GetUserResponse
import com.dalrelio.weza.data.api.WezaResponse
import com.dalrelio.weza.data.api.dto.ChangePasswordDto
import com.dalrelio.weza.data.api.dto.DenounceDto
import com.dalrelio.weza.data.api.dto.PoiPartenaireDto
import com.dalrelio.weza.data.api.dto.SendPasswordToDto
import com.dalrelio.weza.data.api.dto.UpdateTokenDto
import com.dalrelio.weza.data.api.dto.UpdateUserDto
import com.dalrelio.weza.data.model.ConnectFacebookUserBody
import com.dalrelio.weza.data.model.ConnectUserBody
import com.dalrelio.weza.data.model.User
import io.reactivex.Single
import retrofit2.Response

class AuthenticationRepository(private val authenticationService: AuthentService) {


    fun register(user: User) = authenticationService.register(user)

    fun connect(connectUserBody: ConnectUserBody) = authenticationService.connect(connectUserBody)

    fun connectFaceBookUser(connectFacebookUserBody: ConnectFacebookUserBody) =
        authenticationService.connectFaceBookUser(connectFacebookUserBody)

    fun getUserInformation(uid: String) = authenticationService.getUserInformation(uid)

    /**
     * Forwards to the service's updateAnomymousUser, sending the whole User object.
     */
    fun updateAnonymousUser(user: User) = authenticationService.updateAnomymousUser(user)

    fun updateUserInformation(user: UpdateUserDto) =
        authenticationService.updateUserInformation(user)

    /**
     * Wraps the bare email in a SendPasswordToDto so callers need not build the request body.
     */
    fun sendPasswordTo(email: String) =
        authenticationService.sendPasswordTo(SendPasswordToDto(email))

    /**
     * The three strings go to ChangePasswordDto by position: email, temporary password, then new
     * password. Swapping the two passwords would still compile but would send each in the wrong
     * field.
     */
    fun changePassword(email: String, tmpPassword: String, newPassword: String) =
        authenticationService.changePassword(ChangePasswordDto(email, tmpPassword, newPassword))

    fun updateUserToken(updateTokenDto: UpdateTokenDto) =
        authenticationService.updateToken(updateTokenDto)

    fun denouncePoi(denounceDto: DenounceDto) =
        authenticationService.denouncePoi(denounceDto)

    /**
     * Wrapping the body in Retrofit's Response lets the subscriber read the HTTP status and
     * headers. A non-2xx reply then arrives as a Response rather than as an error signal.
     */
    fun postPartner(poiPartenaireDto: PoiPartenaireDto): Single<Response<WezaResponse>> {
        return authenticationService.postPartner(poiPartenaireDto)
    }
}
