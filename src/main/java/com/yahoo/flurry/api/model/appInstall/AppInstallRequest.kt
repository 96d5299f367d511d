package com.yahoo.flurry.api.model.appInstall

import com.yahoo.flurry.json.JsonKey

data class AppInstallRequest(@JsonKey("data") val data: AppInstall)
