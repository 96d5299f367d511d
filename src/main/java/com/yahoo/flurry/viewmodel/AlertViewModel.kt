/*
 * Holds the state of an alert list and of an alert create/edit form as LiveData, where most form
 * fields carry a display label, a key and an error flag. The form is filled either by editAlert
 * from an existing Alert or by onFieldChanged as the user picks values. saveAlert checks it with
 * validateInput and then sends it through alertRepository's create or update call. Every
 * repository call runs on the RxJava io scheduler, delivers its result on the Android main thread,
 * and is kept in one CompositeDisposable that onCleared disposes. Create versus edit depends only
 * on whether editAlert has set currentAlertId, and results reach both the LiveData and the
 * optional AlertListener.
 */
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
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.auth2.ViewModelBuilder
import com.yahoo.flurry.util.AlertLabels
import retrofit2.Response
import java.util.Locale

class AlertViewModel(
    private val alertRepository: ViewModelBuilder,
    private val userDataManager: FilterStateManager
) : ViewModel() {
    /**
     * Assigned in init; every subscription made by this class is added here so onCleared can
     * cancel it.
     */
    private val disposables: io.reactivex.rxjava3.disposables.CompositeDisposable

    /**
     * Holds the loaded alert list. removeAlert and replaceAlert change the list inside it in place
     * without a new emission, so observers are not notified of those changes.
     */
    private val _alerts = MutableLiveData<Resource<ArrayList<Alert>>>()
    val alertsLiveData: LiveData<Resource<ArrayList<Alert>>> = _alerts

    /**
     * On a successful create, the pair holds the new alert id first and the new condition id
     * second, matching how createAlert copies them into currentAlert.
     */
    private val _editResource = MutableLiveData<Resource<Pair<String, String>>>()
    val createLiveData: LiveData<Resource<Pair<String, String>>> = _editResource

    private val _updateResource = MutableLiveData<Resource<Any>>()
    val updateLiveData: LiveData<Resource<Any>> = _updateResource

    private val _loading = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> = _loading

    /**
     * Holds the project name, the project id and the error flag; validateInput checks the name,
     * and saveAlert sends the id.
     */
    private val _selectedProject = MutableLiveData<Triple<String?, String?, Boolean>>()
    val projectSelectionLive: LiveData<Triple<String?, String?, Boolean>> =
        _selectedProject

    /**
     * The first element is the alert name that saveAlert sends, the second is the error flag, and
     * the third is the error message.
     */
    private val _nameError = MutableLiveData<Triple<String?, Boolean, String?>>()
    val projectErrorLive: LiveData<Triple<String?, Boolean, String?>> = _nameError

    /**
     * Holds the metric type as label and key; saveAlert and submitAlertData read the key with !!,
     * so they depend on validation having filled it.
     */
    private val _eventError = MutableLiveData<Triple<String?, String?, Boolean>>()
    val eventNameErrorLive: LiveData<Triple<String?, String?, Boolean>> = _eventError

    /**
     * Holds the event name, the event id and the error flag. An event is required only while
     * _metricSelected is true.
     */
    private val _selectedEvent = MutableLiveData<Triple<String?, String?, Boolean>>()
    val eventSelectionLive: LiveData<Triple<String?, String?, Boolean>> = _selectedEvent
    /**
     * Assigned in init rather than here, because property initializers run in textual order and
     * _metricSelected, declared below, would still be null at this point.
     */
    val metricSelectedLive: LiveData<Boolean>

    private val _metricSelected = MutableLiveData<Boolean>()

    /**
     * Holds the evaluation method as label and key. Choosing it through onFieldChanged also drives
     * the comparison default and whether the interval is enabled.
     */
    private val _evaluationMethod = MutableLiveData<Triple<String?, String?, Boolean>>()
    val evaluationTypeLive: LiveData<Triple<String?, String?, Boolean>> = _evaluationMethod
    private val _evalValue = MutableLiveData<Pair<String?, Boolean>>()
    val thresholdValueLive: LiveData<Pair<String?, Boolean>> = _evalValue
    private val _comparisonType = MutableLiveData<Triple<String?, String?, Boolean>>()
    val comparisonTypeLive: LiveData<Triple<String?, String?, Boolean>> = _comparisonType
    /**
     * Set to false for the "each event" and "current period" evaluation methods, and to true for
     * any other method.
     */
    private val _evaluationPeriodEnabled = MutableLiveData<Boolean>()
    val intervalEnabledLive: LiveData<Boolean> = _evaluationPeriodEnabled
    private val _intervalType = MutableLiveData<Triple<String?, String?, Boolean>>()
    val intervalTypeLive: LiveData<Triple<String?, String?, Boolean>> = _intervalType

    /**
     * Holds the suppression range as text. When it is empty, saveAlert leaves both suppression
     * fields of the condition null.
     */
    private val _alertSuppressionRange = MutableLiveData<Pair<String?, Boolean>>()
    val suppressionRangeLive: LiveData<Pair<String?, Boolean>> = _alertSuppressionRange

    private val _alertSuppressionType = MutableLiveData<Triple<String?, String?, Boolean>>()
    val suppressionTypeLive: LiveData<Triple<String?, String?, Boolean>> = _alertSuppressionType

    private val _editMode = MutableLiveData<Boolean>()
    val editModeLive: LiveData<Boolean> = _editMode

    /**
     * Set only by editAlert; once it is non-null, isEdit is true and saveAlert updates instead of
     * creating.
     */
    private var currentAlertId: String? = null
    private var currentConditionId: String? = null
    /**
     * Set by editAlert and by saveAlert. The create success handler writes the returned ids into
     * whatever alert this holds at that moment.
     */
    var currentAlert: Alert? = null
        private set
    var selectedEvent: Event? = null
        private set
    private var listener: AlertListener? = null
    var contextTypes: HashMap<String, ContextType> = HashMap()
        private set

    private val isEdit: Boolean
        get() = currentAlertId != null

    /**
     * Receives onSuccess after a create or update succeeds, with currentAlert. Receives onError
     * when validation fails or a request fails.
     */
    interface AlertListener {
        fun onSuccess(alert: Alert?)
        fun onError()
    }

    /**
     * Resets the comparison only when a comparison key is already present. The new key comes from
     * comparisonByEvaluation for the evaluation key, and its label from suppressionLabels.
     */
    private fun applyDefaults(eventKey: String?) {
        if (_comparisonType.value?.second != null) {
            val comparisonKey = AlertLabels.instance.comparisonByEvaluation.get(eventKey)
            val comparisonName = AlertLabels.instance.suppressionLabels.get(comparisonKey)
            _comparisonType.postValue(Triple(comparisonName, comparisonKey, false))
        }
        // The suppression type is reset to the day unit only when an interval key exists. The
        // index of that key in suppressTimeTypeValues picks the label from timeTypes, so the two
        // lists must line up.
        if (_intervalType.value?.second != null) {
            val defaultKey = FlappyApplication.contextProvider().getString(R.string.time_type_day)
            val suppressionTypeIndex = AlertLabels.instance.suppressTimeTypeValues.indexOf(defaultKey)
            val suppressionValue = AlertLabels.instance.suppressTimeTypeValues[suppressionTypeIndex]
            val suppressionDisplay = AlertLabels.instance.timeTypes[suppressionTypeIndex]
            _alertSuppressionType.postValue(Triple(suppressionDisplay, suppressionValue, false))
        }
    }


    /**
     * Posts a stored key together with its label, for example when editAlert fills the form.
     * LiveData uses identity equality, so only the _alertSuppressionType instance gets the
     * prefixed lookup; a type "x" there is looked up as "Suppression_x".
     */
    private fun applySuppressionDefaults(liveData: MutableLiveData<Triple<String?, String?, Boolean>>, type: String?) {
        // Suppression types are looked up in the shared map under a prefixed key
        val key: String? = if (liveData == _alertSuppressionType) {
            "Suppression_$type"
        } else {
            type
        }
        val name: String? = AlertLabels.instance.suppressionLabels.get(key)
        liveData.postValue(Triple(name, type, false))
    }


    /**
     * Same lookup as the suppression branch of applySuppressionDefaults. It is called with the
     * interval key so that the suppression unit follows the chosen interval.
     */
    private fun postSuppressionValue(string: String?) {
        val key = "Suppression_$string"
        val suppressionValue: String? = AlertLabels.instance.suppressionLabels.get(key)
        _alertSuppressionType.postValue(Triple(suppressionValue, string, false))
    }

    /**
     * Reports the save outcome for analytics. The !! reads assume validateInput already passed,
     * and both interval and type come from the interval key.
     */
    private fun submitAlertData(success: Boolean) {
        val metricType: String = _eventError.value?.second!!
        val interval: String = _intervalType.value?.second!!
        val evaluationType: String = _evaluationMethod.value?.second!!
        val type: String = _intervalType.value?.second!!
        val rangeInString: String? = _alertSuppressionRange.value?.first
        var range: Double? = null
        // Suppression counts as used only when the range text is non-empty and parses as a Double.
        if (!rangeInString.isNullOrEmpty()) {
            range = _alertSuppressionRange.value?.first?.toDouble()
        }
        FlurryEventLogger.logAlertSave(
            metricType,
            evaluationType,
            interval,
            type,
            range != null,
            success
        )
    }

    /**
     * Checks every required field and posts an error state for each missing one, so the form shows
     * all errors together instead of stopping at the first. It reads .value, which does not yet
     * include values given to postValue but not yet dispatched.
     */
    private fun validateInput(): Boolean {
        var result = true
        if (_selectedProject.value?.first.isNullOrEmpty()) {
            _selectedProject.postValue(Triple(null, null, true))
            result = false
        }
        val alertName = _nameError.value?.first
        if (alertName.isNullOrEmpty()) {
            _nameError.postValue(
                Triple(
                    null,
                    true,
                    FlappyApplication.contextProvider().getString(R.string.error_no_name)
                )
            )
            result = false
        } else if (!isUniqueAlertName(alertName)) {
            _nameError.postValue(
                Triple(
                    alertName,
                    true,
                    FlappyApplication.contextProvider().getString(R.string.error_duplicate_name)
                )
            )
            result = false
        }

        if (_eventError.value?.first.isNullOrEmpty()) {
            _eventError.postValue(Triple(null, null, true))
            result = false
        }

        if (_evaluationMethod.value?.first.isNullOrEmpty()) {
            _evaluationMethod.postValue(Triple(null, null, true))
            result = false
        }
        if (_evalValue.value?.first.isNullOrEmpty()) {
            _evalValue.postValue(Pair(null, true))
            result = false
        }
        if (_comparisonType.value?.first.isNullOrEmpty()) {
            _comparisonType.postValue(Triple(null, null, true))
            result = false
        }
        if (_intervalType.value?.first.isNullOrEmpty()) {
            _intervalType.postValue(Triple(null, null, true))
            result = false
        }

        // This check runs last and returns false directly; an event is needed only for the
        // total-volume metrics.
        if (_metricSelected.value == true) {
            if (_selectedEvent.value?.first.isNullOrEmpty()) {
                _selectedEvent.postValue(Triple(null, null, true))
                return false
            }
        }

        return result
    }

    /**
     * Compares names case-insensitively in the default locale. When creating, any match fails.
     * When editing, matches pass only if they all have the edited alert's id. Example: editing id
     * a1 named "Crash" passes against "crash"/a1 but fails if "CRASH"/b2 also exists.
     */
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
            _editMode.postValue(true)
        }
    }

    /**
     * Returns false as soon as fetchAlerts has set the processing state, not only after data has
     * arrived.
     */
    fun isAlertsNotLoaded(): Boolean {
        return _alerts.value == null
    }

    /**
     * Picks the first key of the map. HashMap order is not insertion order, so with several
     * entries the choice follows hash order. Any earlier event selection is cleared.
     */
    fun selectProjects(projectMap: HashMap<String, ContextType>) {
        if (projectMap.isNotEmpty()) {
            val firstProjectId: String = projectMap.keys.first()
            val selectedProjectName = userDataManager.getUserData()?.getProject(firstProjectId)
                ?.name
            contextTypes = projectMap
            _selectedProject.postValue(Triple(selectedProjectName, firstProjectId, false))
            // Prefills the alert name with the formatted "selected project" text, which
            // validateInput then sees as a non-empty name.
            _nameError.postValue(Triple(FlappyApplication.contextProvider()
                .getString(R.string.text_selected_project, selectedProjectName), false, null))
            _selectedEvent.postValue(Triple(null, null, false))
            selectedEvent = null
        } else {
            _selectedProject.postValue(Triple(null, null, false))
            _nameError.postValue(Triple(null, false, null))
        }
    }

    /**
     * The item codes are: 100 metric type, 101 evaluation method, 102 comparison, 103 interval,
     * 104 suppression type and 105 event. Any other code is ignored.
     */
    fun onFieldChanged(itemType: Int, name: String?, value: String?, event: Event?) {
        when (itemType) {
            100 -> {
                _eventError.postValue(Triple(name, value, false))
                // Only the two total-volume metrics need an event. Any other metric clears the
                // event selection and the selected Event object.
                if (value == FlappyApplication.contextProvider().getString(R.string.general_total_volume_api) ||
                    value == FlappyApplication.contextProvider().getString(R.string.general_total_volume_event)
                ) {
                    _metricSelected.postValue(true)
                } else {
                    _metricSelected.postValue(false)
                    _selectedEvent.postValue(Triple(null, null, false))
                    selectedEvent = null
                }
            }
            101 -> {
                _evaluationMethod.postValue(Triple(name, value, false))
                // The defaults are applied first. For the two methods below, the later postValue
                // of "in total" wins, because LiveData dispatches only the last value posted
                // before the main thread runs.
                applyDefaults(value)
                if (value == FlappyApplication.contextProvider().getString(R.string.hint_each_event) ||
                    value == FlappyApplication.contextProvider().getString(R.string.hint_current_period)
                ) {
                    val inTotal = FlappyApplication.contextProvider().getString(R.string.comparison_type_in_total)
                    // The position of the "in total" key in comparisonTypeValues selects its
                    // display label from the parallel comparisonTypes list.
                    val compTypeKey = AlertLabels.instance.comparisonTypeValues.indexOf(inTotal)
                    val compTypeValue = AlertLabels.instance.comparisonTypes[compTypeKey]
                    _comparisonType.postValue(Triple(compTypeValue, inTotal, false))
                    _evaluationPeriodEnabled.postValue(false)
                } else {
                    _evaluationPeriodEnabled.postValue(true)
                }
            }
            102 -> _comparisonType.postValue(Triple(name, value, false))
            103 -> {
                _intervalType.postValue(Triple(name, value, false))
                // Changing the interval also resets the suppression type to the same unit.
                postSuppressionValue(value)
            }
            104 -> _alertSuppressionType.postValue(Triple(name, value, false))
            105 -> if (null != event) {
                selectedEvent = event
                _selectedEvent.postValue(Triple(event.name, event.id, false))
            } else _selectedEvent.postValue(Triple(null, null, false))
            else -> {}
        }
    }

    /**
     * Fills in the event name for the alert being edited, reading only the first row's
     * "event|name" column. Nothing happens unless currentAlert has an event id.
     */
    fun applyMetricResponse(response: MetricResponse) {
        val eventId = currentAlert?.condition?.eventId
        if (eventId != null) {
            _selectedEvent.postValue(Triple(response.rows[0].getStringValue("event|name"), eventId, false))
            selectedEvent = Event(eventId, response.rows[0].getStringValue("event|name"))
            flagEditMode()
        }
    }

    fun removeAlert(alert: Alert) {
        _alerts.value?.data?.remove(alert)
    }

    /**
     * Builds the condition from the stored keys. The condition id is reused when editing and is
     * otherwise empty until createAlert's success handler writes the returned id.
     */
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
            // Taken from _nameError's first element. validateInput has rejected null or empty
            // values before this point, so toString does not produce "null".
            val alertName = _nameError.value?.first.toString()
            // The alert id is empty when creating. The current time in milliseconds is sent as a
            // Double.
            val alert = Alert(
                currentAlertId ?: "",
                alertName,
                _selectedProject.value?.second!!,
                System.currentTimeMillis().toDouble(),
                true,
                false,
                condition
            )
            // currentAlert is assigned right after the request starts. When this runs on the main
            // thread, the result callbacks queued by observeOn run only afterwards, so they see
            // the new alert.
            if (isEdit) updateAlert(alert) else createAlert(alert)
            currentAlert = alert
        } else {
            listener?.onError()
        }
    }

    /**
     * Fills every form field from the alert and sets currentAlertId, which switches saveAlert to
     * update.
     */
    fun editAlert(alert: Alert) {
        currentAlert = alert
        currentAlertId = alert.id
        currentConditionId = alert.condition?.id

        val projectId = alert.projectId
        val proj = userDataManager.getUserData()?.getProject(projectId)
        if (null != proj) {
            contextTypes.put(proj.id, ContextType.APP)
            _selectedProject.postValue(Triple(proj.name, proj.id, false))
        }
        _nameError.postValue(Triple(alert.name, false, null))

        // The threshold is shown as an integer, so toInt drops any fraction; 2.7 appears as "2".
        _evalValue.postValue(Pair(alert.condition?.comparisonThreshold?.toInt().toString(), false))

        val metricSelected = alert.condition?.metricType
        // The metric label goes through the unprefixed lookup, because _eventError is not the
        // suppression-type LiveData.
        applySuppressionDefaults(_eventError, metricSelected)
        // The event is restored only for a total-volume metric whose condition has an event id.
        if ((metricSelected == FlappyApplication.contextProvider().getString(R.string.general_total_volume_api) ||
                    metricSelected == FlappyApplication.contextProvider().getString(R.string.general_total_volume_event)) &&
            alert.condition!!.eventId != null
        ) {
            _metricSelected.postValue(true)
            _selectedEvent.postValue(
                Triple(
                    alert.condition!!.eventName,
                    alert.condition!!.eventId,
                    false
                )
            )
        }

        applySuppressionDefaults(_evaluationMethod, alert.condition?.evaluationType)
        // applyDefaults reads the comparison and interval as they stood before this call, because
        // the values posted here are not yet dispatched. The posts on the next lines then replace
        // those defaults.
        applyDefaults(alert.condition?.evaluationType)
        applySuppressionDefaults(_comparisonType, alert.condition?.comparisonType)
        applySuppressionDefaults(_intervalType, alert.condition?.intervalType)
        // This sets the suppression unit from the interval first. The block below replaces it when
        // the alert has its own suppression type.
        postSuppressionValue(alert.condition?.intervalType)

        if (alert.condition != null && alert.condition!!.suppressionType != null) {
            // The range is shown as Double text, so 5 appears as "5.0".
            if (alert.condition!!.suppressionRange != null)
                _alertSuppressionRange.postValue(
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

    /**
     * The enabled state is changed through the repository, and the given consumers handle the
     * result.
     */
    fun setAlertEnabled(alert: Alert, enabled: Boolean) {
        val disposable = alertRepository.toggleAlert(alert, enabled)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ToggleAlertSuccessConsumer(alert, enabled), ToggleAlertErrorConsumer)
        disposables.add(disposable)
    }

    /**
     * Emits processing and then either success with both responses or error. The listener receives
     * currentAlert, which saveAlert assigns after calling this method.
     */
    fun updateAlert(alert: Alert) {
        _updateResource.setValue(Resource.processing())
        val disposable = alertRepository.updateAlert(alert)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ result: Pair<Response<Any>, Response<Any>> ->
                timber.log.Timber.d("Update alert: ${alert.name}")
                _updateResource.setValue(Resource.success(result))
                listener?.onSuccess(currentAlert)
            }, { e: Throwable ->
                timber.log.Timber.e(e, "Alert update failed. throwable = $e")
                _updateResource.setValue(Resource.error())
                listener?.onError()
            })
        disposables.add(disposable)
    }

    /**
     * Replaces every element with a matching id. ArrayList.set does not change the list's
     * structure, so calling it during the for-each loop does not throw.
     */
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

    /**
     * Despite its name, this stores the alert name text. The error flag is true only when the text
     * is empty, and the message is always attached.
     */
    fun validateProjectId(projectId: String?) {
        _nameError.setValue(
            Triple(
                projectId, projectId.isNullOrEmpty(),
                FlappyApplication.contextProvider().getString(R.string.error_no_name)
            )
        )
    }

    /**
     * Uses setValue, so it must be called on the main thread; an empty range sets the error flag.
     */
    fun validateSuppressionRange(string: String?) {
        _alertSuppressionRange.setValue(Pair(string, string.isNullOrEmpty()))
    }

    /**
     * Like validateSuppressionRange, an empty threshold sets the error flag.
     */
    fun validateThreshold(string: String?) {
        _evalValue.setValue(Pair(string, string.isNullOrEmpty()))
    }

    /**
     * Cancels any pending requests and drops the listener, so no callback reaches a released
     * screen.
     */
    override fun onCleared() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        listener = null
    }

    /**
     * Appends the alert in place and re-emits success with the same list instance. If nothing has
     * loaded yet, it emits success with null data.
     */
    fun addAlert(alert: Alert) {
        _alerts.value?.data?.add(alert)
        _alerts.setValue(Resource.success<ArrayList<Alert>>(_alerts.value?.data))
    }

    fun createAlert(alert: Alert) {
        _editResource.setValue(Resource.processing())
        val disposable = alertRepository.createAlert(alert)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ ids: Pair<String, String> ->
                timber.log.Timber.i("Alert created successfully")
                _editResource.setValue(Resource.success(ids))
                // Copies the server's ids into currentAlert, which saveAlert has just set to the
                // alert being created.
                currentAlert?.id = ids.first
                currentAlert?.condition?.id = ids.second
                listener?.onSuccess(currentAlert)
                submitAlertData(true)
            }, { e: Throwable ->
                timber.log.Timber.e(e, "Alert creation failed. throwable = $e")
                _editResource.setValue(Resource.error())
                listener?.onError()
                submitAlertData(false)
            })
        disposables.add(disposable)
    }

    /**
     * Deletion runs through the repository, and the given consumers handle the result.
     */
    fun deleteAlert(alert: Alert) {
        val disposable = alertRepository.deleteAlert(alert)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(DeleteAlertSuccessConsumer(alert), DeleteAlertErrorConsumer)
        disposables.add(disposable)
    }

    // Alerts CRUDs
    fun fetchAlerts(companyId: String, forced: Boolean) {
        // A forced refresh changes the status of the existing resource without emitting it. If no
        // value exists yet, nothing changes until the result arrives.
        if (forced) {
            _alerts.value?.status = Resource.Status.REFRESHING
        } else {
            _alerts.setValue(Resource.processing())
        }
        // The loading flag is cleared on both success and error.
        _loading.setValue(true)
        val disposable = alertRepository.fetchAlerts(companyId)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ alerts: ArrayList<Alert> ->
                _alerts.setValue(
                    if (forced)
                        Resource.refreshSuccess<ArrayList<Alert>>(alerts)
                    else Resource.success<ArrayList<Alert>>(alerts)
                )
                _loading.setValue(false)
            }, { e: Throwable ->
                timber.log.Timber.e("Error in fetching alerts. Throwable = $e")
                _alerts.setValue(
                    if (forced) Resource.refreshError<ArrayList<Alert>>()
                    else Resource.error<ArrayList<Alert>>()
                )
                _loading.setValue(false)
            })
        disposables.add(disposable)
    }

    /**
     * Runs after every property initializer above, so _metricSelected already exists when it is
     * exposed.
     */
    init {
        disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

        metricSelectedLive = _metricSelected

    }
}
