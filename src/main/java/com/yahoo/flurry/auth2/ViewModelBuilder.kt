/*
 * Adapts an AlertService into Flowables for alert and app-install work. Most methods pass a
 * service call straight through. fetchAlerts, fetchAppInstall and createAlert run inside
 * fromCallable instead: they block the subscribing thread on the service's emission, then turn
 * loosely typed attribute maps or response lists into Alert, AlertCondition, AppInstall or id
 * pairs. updateAlert zips two service calls into one paired result.
 */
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

    fun deleteAlert(alert: Alert): Flowable<Response<Any>> {
        return railSplitterService.hideAlert(alert)
    }

    /**
     * Emits a pair only once both the alert update and the condition update have emitted; zip
     * matches their items in order, and an error from either ends the stream.
     */
    fun updateAlert(alert: Alert): Flowable<Pair<Response<Any>, Response<Any>>> {
        return Flowable.zip(railSplitterService.updateAlert(alert),
                railSplitterService.updateAlertCondition(alert),
                ResponsePairCombiner)
    }

    fun fetchAlerts(companyId: String): Flowable<ArrayList<Alert>> {
        return Flowable.fromCallable {
            // Blocks until the service emits, then casts it; a response of another type throws
            // inside the callable, and fromCallable delivers that as onError.
            val raw: RailSplitterDataArrayResponse = railSplitterService.fetchAlerts(companyId).blockingFirst() as RailSplitterDataArrayResponse

            // Conditions are indexed by id first, so each alert below can find its linked
            // condition with one map lookup.
            val conditionsMap = HashMap<String?, AlertCondition>()
            val alertList: ArrayList<Alert> = arrayListOf()

            // included carries the condition resources and data carries the alerts; either may be
            // null and is then skipped.
            if (raw.included != null) {
                for (data in raw.included) {
                    if (data.type == "harkerNotificationCondition") {
                        data.attributes?.let {
                            // Numeric attributes are read as Double, so resourceId becomes a
                            // whole-number string (12345.0 gives "12345"), and a missing
                            // resourceId leaves eventId null. Any missing non-nullable key fails
                            // its cast.
                            val alertCondition = AlertCondition(
                                    id = data.id,
                                    metricType = it["metricType"] as String,
                                    eventId = it["resourceId"]?.let {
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

            // Only entries typed harkerNotification become alerts, and entries without attributes
            // are dropped.
            if (raw.data != null) {
                for (data in raw.data) {
                    if (data.type == "harkerNotification") {
                        data.attributes?.let {
                            // relationships and project must be present, or !! throws. An alert
                            // whose condition id is absent or not in the map gets a null
                            // condition.
                            val alert = Alert(
                                    id = data.id,
                                    name = it["name"] as String?,
                                    projectId = data.relationships!!.project!!.data.id,
                                    creationDateMillis = it["creationDate"] as Double,
                                    enabled = it["enabled"] as Boolean,
                                    hidden = it["hidden"] as Boolean,
                                    condition = conditionsMap.get(data.relationships.notificationCondition?.data?.id),
                                    methods = it["notificationMethods"] as ArrayList<String>)
                            alertList.add(alert)
                        }
                    }
                }
            }
            // Emits the list even when it is empty.
            return@fromCallable alertList
        }
    }

    fun updateRegistration(): Flowable<Response<Void>> {
        return railSplitterService.updateAppInstall()
    }

    fun fetchAppInstall(): Flowable<AppInstall?> {
        return Flowable.fromCallable {
            // blockingSingle raises an error if the service emits no item or more than one.
            val raw = railSplitterService.fetchAppInstalls().blockingSingle() as RailSplitterDataArrayResponse

            // Only the first data entry is used; with no entries, an empty AppInstall() is
            // emitted.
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
                                        userData = AppInstall.UserData(
                                                id = rawAppInstall.relationships?.user?.data?.id ?: "0",
                                                type = "user")))

                        return@fromCallable AppInstall(
                                attributes = attributes,
                                relationships = relationships,
                                id = rawAppInstall.id)
                    }
                }
                else -> return@fromCallable AppInstall()
            }
            // Reached only when the first data entry has no attributes.
            return@fromCallable null
        }
    }

    fun fetchAppInstallRequest(): Flowable<AppInstallRequest> {
        return railSplitterService.registerAppInstall()
    }

    fun createAlert(alert: Alert): Flowable<Pair<String, String>> {
        return Flowable.fromCallable {
            // The response is read as a list whose first item carries the condition id and whose
            // second carries the alert id; for example, ids 7 and 9 give Pair("7", "9").
            val response = railSplitterService.createAlert(alert).blockingFirst() as MutableList<*>
            return@fromCallable if (response.isNotEmpty()) {
                val conditionId = (response[0] as CreateAlertResponse).data.id
                val alertId = (response[1] as CreateAlertResponse).data.id
                Pair(conditionId, alertId)
            } else {
                // An empty response list maps to a pair of empty strings.
                Pair("", "")
            }
        }
    }

    fun toggleAlert(alert: Alert, enabled: Boolean): Flowable<Response<Any>> {
        return railSplitterService.setAlertEnabled(alert, enabled)
    }

    /**
     * Combiner for updateAlert's zip: the alert response goes first in the pair and the condition
     * response second.
     */
    private object ResponsePairCombiner : io.reactivex.rxjava3.functions.BiFunction<Response<Any>, Response<Any>, Pair<Response<Any>, Response<Any>>> {
        override fun apply(w: Response<Any>, res: Response<Any>): Pair<Response<Any>, Response<Any>> {
            return Pair(w, res)
        }
    }
}
