package com.yahoo.flurry.auth2

import com.yahoo.flurry.alerts.AlertService
import com.yahoo.flurry.api.model.alert.CreateAlertResponse
import com.yahoo.flurry.api.model.appInstall.AppInstall
import com.yahoo.flurry.api.model.appInstall.AppInstallRequest
import com.yahoo.flurry.api.response.RailSplitterDataArrayResponse
import io.reactivex.rxjava3.core.Flowable
import com.yahoo.flurry.model.alert.Alert
import com.yahoo.flurry.model.alert.AlertCondition
import retrofit2.Response

class ViewModelBuilder constructor(private val railSplitterService: AlertService) {

    fun saveAlert(alert: Alert): i<Response<Any>> {
        return railSplitterService.hideAlert(alert)
    }

    fun saveAlertPair(alert: Alert): i<Pair<Response<Any>, Response<Any>>> {
        return i.D(railSplitterService.updateAlert(alert),
                railSplitterService.updateAlertCondition(alert),
                ResponsePairCombiner)
    }

    fun fetchAlerts(companyId: String): i<ArrayList<Alert>> {
        return i.k {
            val raw: RailSplitterDataArrayResponse = railSplitterService.fetchAlerts(companyId).b() as RailSplitterDataArrayResponse

            val conditionsMap = HashMap<String?, AlertCondition>()
            val alertList: ArrayList<Alert> = arrayListOf()

            if (raw.included != null) {
                for (data in raw.included) {
                    if (data.type == "harkerNotificationCondition") {
                        data.attributes?.let {
                            val alertCondition = AlertCondition(
                                    conditionId = data.id,
                                    metricId = it["metricType"] as String,
                                    resourceId = it["resourceId"]?.let {
                                        (it as Double).toLong().toString()
                                    },
                                    comparisonThreshold = it["comparisonThreshold"] as Double,
                                    comparisonType = it["comparisonType"] as String,
                                    evaluationType = it["evaluationType"] as String,
                                    intervalType = it["intervalType"] as String,
                                    intervalRange = it["intervalRange"] as Double,
                                    suppressionType = it["suppressionType"] as String?,
                                    suppressionRange = it["suppressionRange"] as Double?)
                            conditionsMap[data.id] = alertCondition
                        }
                    }
                }
            }

            if (raw.data != null) {
                for (data in raw.data) {
                    if (data.type == "harkerNotification") {
                        data.attributes?.let {
                            val alert = Alert(
                                    id = data.id,
                                    title = it["name"] as String?,
                                    projectId = data.relationships!!.project!!.data.id,
                                    creationDate = it["creationDate"] as Double,
                                    enabled = it["enabled"] as Boolean,
                                    hidden = it["hidden"] as Boolean,
                                    condition = conditionsMap.get(data.relationships.notificationCondition?.data?.id),
                                    types = it["notificationMethods"] as ArrayList<String>)
                            alertList.add(alert)
                        }
                    }
                }
            }
            return@k alertList
        }
    }

    fun clearAlerts(): i<Response<Void>> {
        return railSplitterService.updateAppInstall()
    }

    fun fetchAppInstall(): i<AppInstall?> {
        return i.k {
            val raw = railSplitterService.fetchAppInstalls().c() as RailSplitterDataArrayResponse

            when {
                raw.data.isNotEmpty() -> {
                    val rawAppInstall = raw.data[0]

                    rawAppInstall.attributes?.let {
                        val attributes = AppInstall.AppInstallAttributes(
                                bundleId = it["bundleId"] as String,
                                operatingSystem = it["operatingSystem"] as String,
                                pushToken = it["pushToken"] as String,
                                version = it["version"] as String,
                                releaseChannel = it["releaseChannel"] as String,
                                creationDate = (it["creationDate"] as Double).toLong(),
                                modifiedDate = (it["modifiedDate"] as Double).toLong())

                        val relationships = AppInstall.Relationships(
                                user = AppInstall.User(
                                        data = AppInstall.UserData(
                                                id = rawAppInstall.relationships?.user?.data?.id ?: "0",
                                                type = "user")))

                        return@k AppInstall(
                                attributes = attributes,
                                relationships = relationships,
                                id = rawAppInstall.id)
                    }
                }
                else -> return@k AppInstall()
            }
            return@k null
        }
    }

    fun fetchAppInstallRequest(): i<AppInstallRequest> {
        return railSplitterService.registerAppInstall()
    }

    fun createAlert(alert: Alert): i<Pair<String, String>> {
        return i.k {
            val response = railSplitterService.createAlert(alert).b() as MutableList<*>
            return@k if (response.isNotEmpty()) {
                val conditionId = (response[0] as CreateAlertResponse).data.id
                val alertId = (response[1] as CreateAlertResponse).data.id
                Pair(conditionId, alertId)
            } else {
                Pair("", "")
            }
        }
    }

    fun setAlertEnabled(alert: Alert, enabled: Boolean): i<Response<Any>> {
        return railSplitterService.setAlertEnabled(alert, enabled)
    }

    private object ResponsePairCombiner : io.reactivex.rxjava3.functions.BiFunction<Response<Any>, Response<Any>, Pair<Response<Any>, Response<Any>>> {
        override fun a(w: Response<Any>, res: Response<Any>): Pair<Response<Any>, Response<Any>> {
            return Pair(w, res)
        }
    }
}
