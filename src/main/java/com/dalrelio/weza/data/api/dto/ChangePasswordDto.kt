/*
 * Request body for changing a password; SerializedName makes Gson send the email field under the
 * key userEmail.
 */
package com.dalrelio.weza.data.api.dto

import com.google.gson.annotations.SerializedName

data class ChangePasswordDto(
    @SerializedName("userEmail") var email: String,
    @SerializedName("tempPassword") var tempPassword: String,
    @SerializedName("newPassword") var newPassword: String
)
