package com.yahoo.flurry.api.model.appInstall

import com.yahoo.flurry.json.JsonKey

data class AppInstall(@JsonKey("attributes") val attributes: AppInstallAttributes? = null,
                      @JsonKey("relationships") val relationships: Relationships? = null,
                      @JsonKey("type") val type: String = "flurryAppInstall",
                      @JsonKey("id")val id: String? = null) {

    data class AppInstallAttributes(@JsonKey("bundleId") val bundleId: String,
                                    @JsonKey("operatingSystem") val operatingSystem: String,
                                    @JsonKey("pushToken") val pushToken: String?,
                                    @JsonKey("version") val version: String,
                                    @JsonKey("releaseChannel") val releaseChannel: String,
                                    @JsonKey("creationDate") val creationDate: Long? = null,
                                    @JsonKey("modifiedDate") val modifiedDate: Long? = null)

    data class Relationships(@JsonKey("user") val user: User)

    data class User(@JsonKey("data") val userData: UserData)

    data class UserData(@JsonKey("id") val id: String,
                        @JsonKey("type") val type: String)
}
