package com.yahoo.flurry.api.model.alert

import com.yahoo.flurry.api.model.Data
import com.yahoo.flurry.json.JsonKey

data class NotificationCondition(@JsonKey("data") val data: Data)
