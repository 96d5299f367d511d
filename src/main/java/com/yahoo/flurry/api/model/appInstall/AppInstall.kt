/*
 * Gson models for an app install resource: the attributes describe the installed app, and the
 * relationships link it to a user by id and type, nested as user, then data.
 */
package com.yahoo.flurry.api.model.appInstall

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments; type
 * defaults to "flurryAppInstall" and id defaults to null.
 */
data class AppInstall(@SerializedName("attributes") val attributes: AppInstallAttributes? = null,
                      @SerializedName("relationships") val relationships: Relationships? = null,
                      @SerializedName("type") val type: String = "flurryAppInstall",
                      @SerializedName("id")val id: String? = null) {

    /**
     * pushToken may be null; creationDate and modifiedDate default to null when not given.
     */
    data class AppInstallAttributes(@SerializedName("bundleId") val bundleId: String,
                                    @SerializedName("operatingSystem") val operatingSystem: String,
                                    @SerializedName("pushToken") val pushToken: String?,
                                    @SerializedName("version") val version: String,
                                    @SerializedName("releaseChannel") val releaseChannel: String,
                                    @SerializedName("creationDate") val creationDate: Long? = null,
                                    @SerializedName("modifiedDate") val modifiedDate: Long? = null)

    data class Relationships(@SerializedName("user") val user: User)

    data class User(@SerializedName("data") val userData: UserData)

    data class UserData(@SerializedName("id") val id: String,
                        @SerializedName("type") val type: String)
}
