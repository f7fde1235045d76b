/*
 * Serializable account record; of its fields only isFacebook and role are mutable, both defaulting
 * to 0.
 */
package com.dalrelio.weza.data.model

import java.io.Serializable
import java.util.Date

class User(
	val userUid: String,
	val email: String,
	val password: String,
	val pseudo: String,
	val birthday: Date,
	val anonymous: Int,
	var isFacebook: Int = 0,
	var role: Int = 0,
): Serializable {
}
