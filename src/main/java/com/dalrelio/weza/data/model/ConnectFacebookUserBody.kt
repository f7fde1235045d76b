/*
 * Holds login fields; isFacebook defaults to 1 and anonymous to 0, with password and birthday
 * optional.
 */
package com.dalrelio.weza.data.model

data class ConnectFacebookUserBody(
	val pseudo: String,
	val email: String,
	val facebookId: String,
	val isFacebook: Int = 1,
	val anonymous: Int = 0,
	val password: String? = null,
	val birthday: String? = null,
)
