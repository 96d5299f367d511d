/*
 * Request body that wraps one AppInstall under the JSON key "data".
 */
package com.yahoo.flurry.api.model.appInstall

import com.google.gson.annotations.SerializedName

data class AppInstallRequest(@SerializedName("data") val data: AppInstall)
