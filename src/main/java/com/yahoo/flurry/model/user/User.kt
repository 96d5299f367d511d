/*
 * Holds a user's email with an optional password, id and names, and joins both names for display.
 */
package com.yahoo.flurry.model.user

data class User @JvmOverloads constructor(
        val email: String,
        val password: String? = null,
        val id: String? = null,
        val firstName: String? = null,
        val lastName: String? = null
){


    fun getName(): String {
        return "$firstName $lastName"
    }
}
