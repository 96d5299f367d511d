package com.yahoo.flurry.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import com.yahoo.flurry.api.model.MetricResponse
import com.yahoo.flurry.model.alert.Alert
import com.yahoo.flurry.model.alert.AlertCondition
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.event.Event
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.config.UserDataManager
import com.yahoo.flurry.auth2.IAlertAppManager
import com.yahoo.flurry.util.AlertRequestFields
import retrofit2.Response
import java.util.Locale

class AlertViewModel(
    private val alertRepository: IAlertAppManager,
    private val userDataManager: UserDataManager
) : ViewModel() {
    private val disposables: io.reactivex.rxjava3.disposables.CompositeDisposable

    private val _alerts = MutableLiveData<Resource<ArrayList<Alert>>>()
    val alertsLiveData: LiveData<Resource<ArrayList<Alert>>> = _alerts

    private val _editResource = MutableLiveData<Resource<Pair<String, String>>>()
    val createLiveData: LiveData<Resource<Pair<String, String>>> = _editResource

    private val _updateResource = MutableLiveData<Resource<Any>>()
    val updateLiveData: LiveData<Resource<Any>> = _updateResource

    private val _loading = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> = _loading

    private val _selectedProject = MutableLiveData<Triple<String?, String?, Boolean>>()
    val projectSelectionLive: LiveData<Triple<String?, String?, Boolean>> =
        _selectedProject

    private val _nameError = MutableLiveData<Triple<String?, Boolean, String?>>()
    val projectErrorLive: LiveData<Triple<String?, Boolean, String?>> = _nameError

    private val _eventError = MutableLiveData<Triple<String?, String?, Boolean>>()
    val eventNameErrorLive: LiveData<Triple<String?, String?, Boolean>> = _eventError

    private val _selectedEvent = MutableLiveData<Triple<String?, String?, Boolean>>()
    val eventSelectionLive: LiveData<Triple<String?, String?, Boolean>> = _selectedEvent
    val metricSelectedLive: LiveData<Boolean>

    private val _metricSelected = MutableLiveData<Boolean>()

    private val _evaluationMethod = MutableLiveData<Triple<String?, String?, Boolean>>()
    val evaluationTypeLive: LiveData<Triple<String?, String?, Boolean>> = _evaluationMethod
    private val _evalValue = MutableLiveData<Pair<String?, Boolean>>()
    val thresholdValueLive: LiveData<Pair<String?, Boolean>> = _evalValue
    private val _comparisonType = MutableLiveData<Triple<String?, String?, Boolean>>()
    val comparisonTypeLive: LiveData<Triple<String?, String?, Boolean>> = _comparisonType
    private val _evaluationPeriodEnabled = MutableLiveData<Boolean>()
    val intervalEnabledLive: LiveData<Boolean> = _evaluationPeriodEnabled
    private val _intervalType = MutableLiveData<Triple<String?, String?, Boolean>>()
    val intervalTypeLive: LiveData<Triple<String?, String?, Boolean>> = _intervalType

    private val _alertSuppressionRange = MutableLiveData<Pair<String?, Boolean>>()
    val suppressionRangeLive: LiveData<Pair<String?, Boolean>> = _alertSuppressionRange

    private val _alertSuppressionType = MutableLiveData<Triple<String?, String?, Boolean>>()
    val suppressionTypeLive: LiveData<Triple<String?, String?, Boolean>> = _alertSuppressionType

    private val _editMode = MutableLiveData<Boolean>()
    val editModeLive: LiveData<Boolean> = _editMode

    private var currentAlertId: String? = null
    private var currentConditionId: String? = null
    var currentAlert: Alert? = null
        private set
    var selectedEvent: Event? = null
        private set
    private var listener: AlertListener? = null
    var companyContextTypeMap: HashMap<String, ContextType> = HashMap()
        private set

    private val isEdit: Boolean
        get() = currentAlertId != null

    interface AlertListener {
        fun onSuccess(alert: Alert?)
        fun onError()
    }

    private fun applyDefaults(eventKey: String?) {
        if (_comparisonType.value?.second != null) {
            val comparisonKey = AlertRequestFields.ALERT_EVALUATION_TYPE_COMPARISON_TYPE_MAP.get(eventKey)
            val comparisonName = AlertRequestFields.ALERT_COMPARISON_TYPES_VALUE_MAP.get(comparisonKey)
            _comparisonType.j(Triple(comparisonName, comparisonKey, false))
        }
        if (_intervalType.value?.second != null) {
            val defaultKey = FlappyApplication.contextProvider().getString(R.string.time_type_day)
            val suppressionTypeIndex = AlertRequestFields.SUPPRESSION_TYPE_VALUES.indexOf(defaultKey)
            val suppressionValue = AlertRequestFields.SUPPRESSION_TYPE_VALUES[suppressionTypeIndex]
            val suppressionDisplay = AlertRequestFields.INTERVAL_TYPE_DISPLAY[suppressionTypeIndex]
            _alertSuppressionType.j(Triple(suppressionDisplay, suppressionValue, false))
        }
    }


    private fun applySuppressionDefaults(liveData: MutableLiveData<Triple<String?, String?, Boolean>>, type: String?) {
        // Suppression types are looked up in the shared map under a prefixed key
        val key: String? = if (liveData == _alertSuppressionType) {
            "Suppression_$type"
        } else {
            type
        }
        val name: String? = AlertRequestFields.ALERT_COMPARISON_TYPES_VALUE_MAP.get(key)
        liveData.j(Triple(name, key, false))
    }


    private fun postSuppressionValue(string: String?) {
        val key = "Suppression_$string"
        val suppressionValue: String? = AlertRequestFields.ALERT_COMPARISON_TYPES_VALUE_MAP.get(key)
        _alertSuppressionType.j(Triple(suppressionValue, string, false))
    }

    private fun submitAlertData(success: Boolean) {
        val metricType: String = _eventError.value?.second!!
        val interval: String = _intervalType.value?.second!!
        val evaluationType: String = _evaluationMethod.value?.second!!
        val type: String = _intervalType.value?.second!!
        val rangeInString: String? = _alertSuppressionRange.value?.first
        var range: Double? = null
        if (!rangeInString.isNullOrEmpty()) {
            range = _alertSuppressionRange.value?.first?.toDouble()
        }
        FlurryEventLogger.Analytics.logAlertSave(
            metricType,
            evaluationType,
            interval,
            type,
            range != null,
            success
        )
    }

    private fun validateInput(): Boolean {
        var result = true
        if (_selectedProject.value?.first.isNullOrEmpty()) {
            _selectedProject.j(Triple(null, null, true))
            result = false
        }
        val alertName = _nameError.value?.first
        if (alertName.isNullOrEmpty()) {
            _nameError.j(
                Triple(
                    null,
                    true,
                    FlappyApplication.contextProvider().getString(R.string.error_no_name)
                )
            )
            result = false
        } else if (!isUniqueAlertName(alertName)) {
            _nameError.j(
                Triple(
                    alertName,
                    true,
                    FlappyApplication.contextProvider().getString(R.string.error_duplicate_name)
                )
            )
            result = false
        }

        if (_eventError.value?.first.isNullOrEmpty()) {
            _eventError.j(Triple(null, null, true))
            result = false
        }

        if (_evaluationMethod.value?.first.isNullOrEmpty()) {
            _evaluationMethod.j(Triple(null, null, true))
            result = false
        }
        if (_evalValue.value?.first.isNullOrEmpty()) {
            _evalValue.j(Pair(null, true))
            result = false
        }
        if (_comparisonType.value?.first.isNullOrEmpty()) {
            _comparisonType.j(Triple(null, null, true))
            result = false
        }
        if (_intervalType.value?.first.isNullOrEmpty()) {
            _intervalType.j(Triple(null, null, true))
            result = false
        }

        if (_metricSelected.value == true) {
            if (_selectedEvent.value?.first.isNullOrEmpty()) {
                _selectedEvent.j(Triple(null, null, true))
                return false
            }
        }

        return result
    }

    private fun isUniqueAlertName(name: String): Boolean {
        val existingAlerts = userDataManager.getUserData()?.latestAlerts
        if (existingAlerts.isNullOrEmpty()) return true
        val currentAlertsWithSameName: MutableList<Alert> = ArrayList()
        for (alert in existingAlerts) {
            if (alert.name?.lowercase(Locale.getDefault()) == name.lowercase(Locale.getDefault())) {
                currentAlertsWithSameName.add(alert)
            }
        }
        if (currentAlertsWithSameName.isEmpty()) return true
        if (isEdit) {
            for (alert in currentAlertsWithSameName) {
                if (currentAlert?.id != alert.id) {
                    return false
                }
            }
        } else {
            return false
        }
        return true
    }

    private fun flagEditMode() {
        if (isEdit) {
            _editMode.j(true)
        }
    }

    fun isAlertsNotLoaded(): Boolean {
        return _alerts.value == null
    }

    fun selectProjects(projectMap: HashMap<String, ContextType>) {
        if (projectMap.isNotEmpty()) {
            val firstProjectId: String = projectMap.keys.first()
            val selectedProjectName = userDataManager.getUserData()?.getProject(firstProjectId)
                ?.name
            companyContextTypeMap = projectMap
            _selectedProject.j(Triple(selectedProjectName, firstProjectId, false))
            _nameError.j(Triple(FlappyApplication.contextProvider()
                .getString(R.string.text_selected_project, selectedProjectName), false, null))
            _selectedEvent.j(Triple(null, null, false))
            selectedEvent = null
        } else {
            _selectedProject.j(Triple(null, null, false))
            _nameError.j(Triple(null, false, null))
        }
    }

    fun onFieldChanged(itemType: Int, name: String?, value: String?, event: Event?) {
        when (itemType) {
            100 -> {
                _eventError.j(Triple(name, value, false))
                if (value == FlappyApplication.contextProvider().getString(R.string.general_total_volume_api) ||
                    value == FlappyApplication.contextProvider().getString(R.string.general_total_volume_event)
                ) {
                    _metricSelected.j(true)
                } else {
                    _metricSelected.j(false)
                    _selectedEvent.j(Triple(null, null, false))
                    selectedEvent = null
                }
            }
            101 -> {
                _evaluationMethod.j(Triple(name, value, false))
                applyDefaults(value)
                if (value == FlappyApplication.contextProvider().getString(R.string.hint_each_event) ||
                    value == FlappyApplication.contextProvider().getString(R.string.hint_current_period)
                ) {
                    val inTotal = FlappyApplication.contextProvider().getString(R.string.comparison_type_in_total)
                    val compTypeKey = AlertRequestFields.ALERT_COMPARISON_TYPES.indexOf(inTotal)
                    val compTypeValue = AlertRequestFields.ALERT_COMPARISON_TYPE_DISPLAY[compTypeKey]
                    _comparisonType.j(Triple(compTypeValue, inTotal, false))
                    _evaluationPeriodEnabled.j(false)
                } else {
                    _evaluationPeriodEnabled.j(true)
                }
            }
            102 -> _comparisonType.j(Triple(name, value, false))
            103 -> {
                _intervalType.j(Triple(name, value, false))
                postSuppressionValue(value)
            }
            104 -> _alertSuppressionType.j(Triple(name, value, false))
            105 -> if (null != event) {
                selectedEvent = event
                _selectedEvent.j(Triple(event.name, event.id, false))
            } else _selectedEvent.j(Triple(null, null, false))
            else -> {}
        }
    }

    fun applyMetricResponse(response: MetricResponse) {
        val eventId = currentAlert?.condition?.eventId
        if (eventId != null) {
            _selectedEvent.j(Triple(response.rows[0].getStringValue("event|name"), eventId, false))
            selectedEvent = Event(eventId, response.rows[0].getStringValue("event|name"))
            flagEditMode()
        }
    }

    fun removeAlert(alert: Alert) {
        _alerts.value?.data?.remove(alert)
    }

    fun saveAlert() {

        if (validateInput()) {
            val condition: AlertCondition
            val conditionId: String = currentAlert?.condition?.id ?: ""
            condition = AlertCondition(
                conditionId,
                _eventError.value?.second!!,
                _selectedEvent.value?.second,
                _selectedEvent.value?.first,
                _evalValue.value?.first.toString().toDouble(),
                _comparisonType.value?.second!!,
                _evaluationMethod.value?.second!!,
                _intervalType.value?.second!!,
                1.0,
                if (!_alertSuppressionRange.value?.first.isNullOrEmpty()
                ) _alertSuppressionType.value?.second!! else null,
                if (!_alertSuppressionRange.value?.first.isNullOrEmpty()
                ) _alertSuppressionRange.value?.first.toString().toDouble() else null
            )
            val alertName = _nameError.value?.first.toString()
            val alert = Alert(
                currentAlertId ?: "",
                alertName,
                _selectedProject.value?.second!!,
                System.currentTimeMillis().toDouble(),
                true,
                false,
                condition
            )
            if (isEdit) updateAlert(alert) else createAlert(alert)
            currentAlert = alert
        } else {
            listener?.onError()
        }
    }

    fun applyAlert(alert: Alert) {
        currentAlert = alert
        currentAlertId = alert.id
        currentConditionId = alert.condition?.id

        val projectId = alert.projectId
        val proj = userDataManager.getUserData()?.getProject(projectId)
        if (null != proj) {
            companyContextTypeMap.put(proj.id, ContextType.APP)
            _selectedProject.j(Triple(proj.name, proj.id, false))
        }
        _nameError.j(Triple(alert.name, false, null))

        _evalValue.j(Pair(alert.condition?.comparisonThreshold?.toInt().toString(), false))

        val metricSelected = alert.condition?.metricType
        applySuppressionDefaults(_eventError, metricSelected)
        if ((metricSelected == FlappyApplication.contextProvider().getString(R.string.general_total_volume_api) ||
                    metricSelected == FlappyApplication.contextProvider().getString(R.string.general_total_volume_event)) &&
            alert.condition!!.eventId != null
        ) {
            _metricSelected.j(true)
            _selectedEvent.j(
                Triple(
                    alert.condition!!.eventName,
                    alert.condition!!.eventId,
                    false
                )
            )
        }

        applySuppressionDefaults(_evaluationMethod, alert.condition?.evaluationType)
        applyDefaults(alert.condition?.evaluationType)
        applySuppressionDefaults(_comparisonType, alert.condition?.comparisonType)
        applySuppressionDefaults(_intervalType, alert.condition?.intervalType)
        postSuppressionValue(alert.condition?.intervalType)

        if (alert.condition != null && alert.condition!!.suppressionType != null) {
            if (alert.condition!!.suppressionRange != null)
                _alertSuppressionRange.j(
                    Pair(
                        alert.condition!!.suppressionRange!!.toDouble().toString(), false
                    )
                )
            applySuppressionDefaults(_alertSuppressionType, alert.condition!!.suppressionType)
        }

        flagEditMode()
    }

    fun getListener(): AlertListener? {
        return listener
    }

    fun setListener(listener: AlertListener?) {
        this.listener = listener
    }

    fun setAlertEnabled(alert: Alert, enabled: Boolean) {
        val disposable = alertRepository.toggleAlert(alert, enabled)
            .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
            .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
            .v(ToggleAlertSuccessConsumer(alert, enabled), ToggleAlertErrorConsumer)
        disposables.c(disposable)
    }

    fun updateAlert(alert: Alert) {
        _updateResource.m(Resource.processing())
        val disposable = alertRepository.updateAlert(alert)
            .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
            .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
            .v({ result: Pair<Response<Any>, Response<Any>> ->
                timber.log.Timber.a("Update alert: ${alert.name}")
                _updateResource.m(Resource.success(result))
                listener?.onSuccess(currentAlert)
            }, { e: Throwable ->
                timber.log.Timber.d(e, "Alert update failed. throwable = $e")
                _updateResource.m(Resource.error())
                listener?.onError()
            })
        disposables.c(disposable)
    }

    fun replaceAlert(alert: Alert) {
        val alerts = _alerts.value?.data
        if (alerts != null) {
            var index = 0
            for (a in alerts) {
                if (a.id == alert.id) {
                    alerts.set(index, alert)
                }
                index++
            }
        }
    }

    fun validateProjectId(projectId: String?) {
        _nameError.m(
            Triple(
                projectId, projectId.isNullOrEmpty(),
                FlappyApplication.contextProvider().getString(R.string.error_no_name)
            )
        )
    }

    fun validateSuppressionRange(string: String?) {
        _alertSuppressionRange.m(Pair(string, string.isNullOrEmpty()))
    }

    fun validateThreshold(string: String?) {
        _evalValue.m(Pair(string, string.isNullOrEmpty()))
    }

    override fun onCleared() {
        if (!disposables.isDisposed) {
            disposables.d()
        }
        listener = null
    }

    fun addAlert(alert: Alert) {
        _alerts.value?.data?.add(alert)
        _alerts.m(Resource.success<ArrayList<Alert>>(_alerts.value?.data))
    }

    fun createAlert(alert: Alert) {
        _editResource.m(Resource.processing())
        val disposable = alertRepository.createAlert(alert)
            .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
            .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
            .v({ ids: Pair<String, String> ->
                timber.log.Timber.e("Alert created successfully")
                _editResource.m(Resource.success(ids))
                currentAlert?.id = ids.first
                currentAlert?.condition?.id = ids.second
                listener?.onSuccess(currentAlert)
                submitAlertData(true)
            }, { e: Throwable ->
                timber.log.Timber.d(e, "Alert creation failed. throwable = $e")
                _editResource.m(Resource.error())
                listener?.onError()
                submitAlertData(false)
            })
        disposables.c(disposable)
    }

    fun deleteAlert(alert: Alert) {
        val disposable = alertRepository.deleteAlert(alert)
            .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
            .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
            .v(DeleteAlertSuccessConsumer(alert), DeleteAlertErrorConsumer)
        disposables.c(disposable)
    }

    // Alerts CRUDs
    fun fetchAlerts(companyId: String, forced: Boolean) {
        if (forced) {
            _alerts.value?.status = Resource.Status.REFRESHING
        } else {
            _alerts.m(Resource.processing())
        }
        _loading.m(true)
        val disposable = alertRepository.fetchAlerts(companyId)
            .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
            .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
            .v({ alerts: ArrayList<Alert> ->
                _alerts.m(
                    if (forced)
                        Resource.refreshSuccess<ArrayList<Alert>>(alerts)
                    else Resource.success<ArrayList<Alert>>(alerts)
                )
                _loading.m(false)
            }, { e: Throwable ->
                timber.log.Timber.c("Error in fetching alerts. Throwable = $e")
                _alerts.m(
                    if (forced) Resource.refreshError<ArrayList<Alert>>()
                    else Resource.error<ArrayList<Alert>>()
                )
                _loading.m(false)
            })
        disposables.c(disposable)
    }

    init {
        disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

        metricSelectedLive = _metricSelected

    }
}
