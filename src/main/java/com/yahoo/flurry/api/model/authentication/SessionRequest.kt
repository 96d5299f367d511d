/*
 * Builds the Gson-serialized body for opening a session, where "data" wraps a record of type
 * "session" with a freshly generated UUID id and the email, password and remember attributes, all
 * assembled in one call to createSession.
 */
package com.yahoo.flurry.api.model.authentication

import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.AppUtils

data class SessionRequest(
    @SerializedName("data") val data: Session

) {

    companion object {

        /**
         * Password defaults to null and remember to true, and because both are nullable a caller
         * may still pass null for either.
         */
        fun createSession(
            email: String,
            password: String? = null,
            remember: Boolean? = true
        ): SessionRequest {
            val uuid = AppUtils.instance.generateUuid()
            val attribute = Attributes(email = email, password = password, remember = remember)
            val data = Session(id = uuid, attributes = attribute)
            return SessionRequest(data)
        }
    }

    data class Session(
        @SerializedName("type") val type: String = "session",
        @SerializedName("id") val id: String,
        @SerializedName("attributes") val attributes: Attributes
    )

    data class Attributes(
        @SerializedName("email") val email: String,
        @SerializedName("password") val password: String? = null,
        @SerializedName("remember") val remember: Boolean?
    )
}
