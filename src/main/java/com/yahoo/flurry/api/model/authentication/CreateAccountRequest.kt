/*
 * Builds the Gson-serialized body of a sign-up request, where the top-level "data" member wraps
 * one typed Account record holding the new user's attributes. createSignUpSession copies the
 * fields of a User, adds the company name, and gives the record a freshly generated UUID as its
 * id, so each call yields a distinct id.
 */
package com.yahoo.flurry.api.model.authentication

import com.yahoo.flurry.model.user.User
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.AppUtils

data class CreateAccountRequest(
    @SerializedName("data") val data: Account
) {

    /**
     * The type defaults to "account", so callers supply only the id and the attributes.
     */
    data class Account(
        @SerializedName("type") val type: String = "account",
        @SerializedName("id") val id: String,
        @SerializedName("attributes") val attributes: Attributes
    )

    companion object {

        fun createSignUpSession(user: User,companyName: String): CreateAccountRequest {
            val attribute = Attributes(
                companyName = companyName,
                email = user.email,
                firstName = user.firstName,
                lastName = user.lastName,
                password = user.password
            )

            val uuid = AppUtils.instance.generateUuid()
            val data = Account(id = uuid, attributes = attribute)
            return CreateAccountRequest(data)
        }
    }

    /**
     * Email is the only non-null field, and the name, company and password fields may be null.
     */
    data class Attributes(
        @SerializedName("companyName") val companyName: String?,
        @SerializedName("email") val email: String,
        @SerializedName("firstName") val firstName: String?,
        @SerializedName("lastName") val lastName: String?,
        @SerializedName("password") val password: String?
    )
}
