package com.yahoo.flurry.api.model.authentication

import com.yahoo.flurry.model.user.User
import com.yahoo.flurry.r2.c
import com.yahoo.flurry.util.AppUtils

data class CreateAccountRequest(
    @c("data") val data: Account
) {

    data class Account(
        @c("type") val type: String = "account",
        @c("id") val id: String,
        @c("attributes") val attributes: Attributes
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

    data class Attributes(
        @c("companyName") val companyName: String?,
        @c("email") val email: String,
        @c("firstName") val firstName: String?,
        @c("lastName") val lastName: String?,
        @c("password") val password: String?
    )
}
