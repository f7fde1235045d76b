/*
 * Request body whose email field Gson sends under the key userEmail.
 */
package com.dalrelio.weza.data.api.dto

import com.google.gson.annotations.SerializedName

data class SendPasswordToDto(@SerializedName("userEmail") var email: String)
