/*
 * Pairs an email and a password, both required and non-null.
 */
package com.dalrelio.weza.data.model

data class ConnectUserBody(
	val email: String,
	val password: String
)
