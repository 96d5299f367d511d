package com.yahoo.flurry.api.model.authentication

import com.yahoo.flurry.r2.c
import com.yahoo.flurry.util.AppUtils

data class SessionRequest(
    @c("data") val data: Session

) {

    companion object {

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
        @c("type") val type: String = "session",
        @c("id") val id: String,
        @c("attributes") val attributes: Attributes
    )

    data class Attributes(
        @c("email") val email: String,
        @c("password") val password: String? = null,
        @c("remember") val remember: Boolean?
    )
}
