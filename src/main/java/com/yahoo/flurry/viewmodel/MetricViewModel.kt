/*
 * Holds a list of metric requests in LiveData, loads their data through the repository on the IO
 * scheduler and publishes the results on the main thread. loadRequests stores the list and marks
 * every request as processing, then fetchAll or fetchMetric starts one call per request.
 * pendingRequests stops the same request from being fetched twice. When a call completes,
 * onRequestFinished drops it from pendingRequests and resets the loading flags once none remain,
 * and updateRequestResponse writes the response back and republishes the list. refreshAll and
 * refreshRequests mark stored requests as refreshing with new timestamps, so their next fetch is
 * published as a refresh result. Dimension lookups are separate and publish to their own LiveData,
 * and every subscription is held in one composite that onCleared clears.
 */
package com.yahoo.flurry.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.flurry.api.model.MetricResponse
import com.yahoo.flurry.auth2.MetricRepository
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.metric.Dimension
import com.yahoo.flurry.model.metric.MetricRequest
import java.util.Collections

class MetricViewModel(private val metricRepository: MetricRepository) : ViewModel() {
    /**
     * Every repository subscription is added here so onCleared can cancel calls still in flight.
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    val dimensions: MutableLiveData<Resource<ArrayList<Dimension>>> =
        MutableLiveData<Resource<ArrayList<Dimension>>>()
    val dimensionsByFilter: MutableLiveData<Resource<HashMap<FilterDimension, ArrayList<Dimension>>>> =
        MutableLiveData<Resource<HashMap<FilterDimension, ArrayList<Dimension>>>>()
    val metricRequests: MutableLiveData<MutableList<MetricRequest>> =
        MutableLiveData<MutableList<MetricRequest>>()
    val requestUpdate: MutableLiveData<MetricRequest> = MutableLiveData<MetricRequest>()
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val initialLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val refreshing: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val lastUpdated: MutableLiveData<Long> = MutableLiveData<Long>()

    // keep track of the current in progress requests
    private val pendingRequests: ArrayList<MetricRequest> = ArrayList<MetricRequest>()

    /**
     * Both callbacks in fetchMetric call this before updateRequestResponse, so the emptiness check
     * sees the list without this request and the request's response still holds its status from
     * before the call.
     */
    private fun onRequestFinished(request : MetricRequest, isError : Boolean) {
        pendingRequests.remove(request)

        // all requests have finished, update last updated time (if needed) and reset
        // the loading flags
        if (pendingRequests.isEmpty()) {
            initialLoading.value = false

            // Only a request that was refreshing sets this to false; otherwise it is set to null.
            // For example, after refreshAll marks two requests as refreshing, the second one to
            // finish sets refreshing to false.
            refreshing.value =
                if (request.response?.status == Resource.Status.REFRESHING) false else null

            // Only the last request to finish decides this. If it failed, the previous time is
            // kept; if it succeeded, the time advances even when an earlier request failed.
            lastUpdated.value = if (isError) lastUpdated.value else System.currentTimeMillis()
        }
    }

    /**
     * The lookup uses equals, so a request that removeRequest or replaceRequest has removed in the
     * meantime is ignored and nothing is published.
     */
    private fun updateRequestResponse(request : MetricRequest, response : Resource<MetricResponse>) {
        val requests : ArrayList<MetricRequest> =
            if (metricRequests.value != null) metricRequests.value as ArrayList<MetricRequest> else ArrayList()
        val index : Int = requests.indexOf(request)

        // This should never happen, but just to be safe
        if (index == -1) {
            return
        }

        request.response = response
        requests[index] = request
        // Loading is cleared on every response, not only on the last one.
        loading.value = false
        metricRequests.value = requests
        // requestUpdate lets observers react to the single changed request instead of scanning the
        // whole list.
        requestUpdate.value = request
    }

    private fun hasSuccessfulResponse(request : MetricRequest) : Boolean {
        // Processing, refreshing and error statuses all count as not successful, so fetchMetric
        // calls the repository for them.
        return metricRequests.value != null && request.response?.status == Resource.Status.SUCCESS
    }

    /**
     * Marks every request that is not already loading as refreshing, moves it to the new
     * start and end timestamps and notifies observers.
     */
    fun refreshAll(newStartTimestamp : Long, newEndTimestamp : Long) {
        val requests : MutableList<MetricRequest>? = metricRequests.value

        if (requests == null || requests.isEmpty()) {
            // This publishes an empty list rather than null, so hasNoRequests returns false
            // afterwards.
            metricRequests.value = Collections.emptyList()
            return
        }

        var updatedValue = false

        for (request in requests) {
            val status : Resource.Status? = request.response?.status
            when (status) {
                Resource.Status.PROCESSING, Resource.Status.REFRESHING -> continue
                else -> {
                    // A request with no response still gets its timestamps moved, but it receives
                    // no status because the safe call skips the assignment.
                    request.response?.status = Resource.Status.REFRESHING
                    request.updateTimestamps(newStartTimestamp, newEndTimestamp)
                    updatedValue = true
                }
            }
        }

        // There were updated values, notify observers of the new values
        if (updatedValue) {
            loading.value = true
            // The requests were changed in place, so the same list is assigned again to notify
            // observers.
            metricRequests.value = metricRequests.value
            refreshing.value = true
        }
    }

    /**
     * Each new request is matched to a stored one with customIsEquals. Only the stored object is
     * updated, taking just its timestamps; nothing is added to the list.
     */
    fun refreshRequests(newRequests : MutableList<MetricRequest>) {
        val requests : MutableList<MetricRequest>? = metricRequests.value

        if (requests == null || requests.isEmpty()) {
            metricRequests.value = Collections.emptyList()
            return
        }

        var updatedValue = false

        for (request in newRequests) {
            val oldRequestIndex : Int = requests.indexOfFirst {
                request.customIsEquals(it)
            }

            if (oldRequestIndex == -1) {
                // A new request with no stored match is logged and skipped.
                timber.log.Timber.e("Index of metric request is -1 and it should not be!!")
                continue
            }

            val oldRequest : MetricRequest = requests[oldRequestIndex]
            val status : Resource.Status? = oldRequest.response?.status
            when (status) {
                Resource.Status.PROCESSING, Resource.Status.REFRESHING -> continue
                else -> {
                    oldRequest.response?.status = Resource.Status.REFRESHING
                    oldRequest.updateTimestamps(request.startTimestamp, request.endTimestamp)
                    updatedValue = true
                }
            }
        }

        // There were updated values, notify observers of the new values
        if (updatedValue) {
            loading.value = true
            metricRequests.value = metricRequests.value
            refreshing.value = true
        }
    }

    fun replaceRequest(index : Int, newRequest : MetricRequest, notifyObservers : Boolean) {
        val requests : MutableList<MetricRequest>? = metricRequests.value

        if (requests != null) {
            // The index must be within the list's bounds. With notifyObservers false, observers
            // see the change only at the next publish of the list.
            requests[index] = newRequest
            if (notifyObservers)
                metricRequests.value = requests
        }
    }

    fun clear() {
        // Dispose pending work and set all LiveData values to null
        onCleared()
    }

    override fun onCleared() {
        // clear() on the composite cancels the subscriptions but leaves it usable, so fetches can
        // still be started after clear().
        if (!disposables.isDisposed)
            disposables.clear()

        // These assignments use setValue, so they must run on the main thread. After this,
        // hasNoRequests returns true.
        metricRequests.value = null
        requestUpdate.value = null
        dimensions.value = null
        dimensionsByFilter.value = null
        initialLoading.value = null
        refreshing.value = null
        lastUpdated.value = null
        loading.value = null

        // Requests that were in flight when clearing can be fetched again later.
        pendingRequests.clear()
    }

    fun hasNoRequests() : Boolean {
        return metricRequests.value == null
    }

    fun removeRequest(index: Int) {
        // The list is changed in place and not reassigned, so observers are not notified.
        metricRequests.value?.removeAt(index)
    }

    /**
     * Each call overwrites the same LiveData, so with overlapping calls the last one to finish
     * decides the value.
     */
    fun fetchDimensions(dimension: FilterDimension, keyword: String?) {
        dimensions.value = Resource.processing()
        val disposable: io.reactivex.rxjava3.disposables.Disposable = metricRepository.getDimensions2(dimension, keyword)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ dimensionList ->
                    dimensions.value = Resource.success(dimensionList)
                }, { throwable ->
                    timber.log.Timber.e(throwable, "Error in fetching dimensions. Throwable = $throwable")
                    dimensions.value = Resource.error()
                })
        disposables.add(disposable)
    }

    /**
     * Fetches the dimensions of every given filter and publishes them as a map keyed by filter.
     */
    fun fetchDimensionsForFilters(dimensions: List<kotlin.Pair<FilterDimension, String?>>) {
        // Inside this method, dimensions refers to the parameter, not to the field of the same
        // name.
        dimensionsByFilter.value = Resource.processing()

        val dimensionObservableList: MutableList<io.reactivex.rxjava3.core.Observable<ArrayList<Dimension>>> = ArrayList()

        for (dimensionFilter in dimensions) {
            val observable = metricRepository
                    .getDimensions2(dimensionFilter.first, dimensionFilter.second)
                    .toObservable()
            dimensionObservableList.add(observable)
        }

        // zip waits for one list from every source and combines them by position, so the i-th
        // result lines up with the i-th pair, as DimensionMapFunction requires. A single failing
        // source turns the whole result into an error. With an empty filter list, zip completes
        // without emitting, and the value stays at processing.
        val disposable = io.reactivex.rxjava3.core.Observable.zip(dimensionObservableList, DimensionMapFunction<Any?, Any>(dimensions))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ filterDimensionListMap ->
                    dimensionsByFilter.value = Resource.success(filterDimensionListMap)
                }, { throwable ->
                    timber.log.Timber.e(throwable, "Error in fetching dimensions. Throwable = $throwable")
                    dimensionsByFilter.value = Resource.error()
                })
        disposables.add(disposable)
    }

    /**
     * Get data for every metric request in the current list of requests
     */
    fun fetchAll() {
        val requests = metricRequests.value
        if (requests != null && !requests.isEmpty()) {
            // Each request goes through fetchMetric's checks, so successful or pending requests
            // make no new call.
            for (request in requests) fetchMetric(request)
        }
    }

    /**
     * Fetches data for a single metric request.
     * If the data is already available we just notify observers.
     */
    fun fetchMetric(request: MetricRequest) {
        timber.log.Timber.i("Getting data for metric = " + request.getApiMetric())

        // If the data is already available just notify observers and don't make the network call
        if (hasSuccessfulResponse(request)) {
            timber.log.Timber.i("Metric response for " + request.getApiMetric() + " is available. Notify observer")
            val requests = metricRequests.value
            // The list is reassigned unchanged only to notify observers again.
            metricRequests.value = requests
        } else if (!isPending(request)) {
            // The request is marked as pending before subscribing, so a repeated call sees it and
            // skips it.
            addPending(request)

            val disposable : io.reactivex.rxjava3.disposables.Disposable = metricRepository.getMetrics(request)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        onRequestFinished(request, false)
                        // onRequestFinished has already run, but response still holds the status
                        // set before the call. A request marked as refreshing therefore yields a
                        // refresh success, and any other request yields a plain success.
                        val data = request.response

                        val metricResponse : Resource<MetricResponse> =
                            if (data?.status == Resource.Status.REFRESHING) {
                                Resource.refreshSuccess(response)
                            }
                            else {
                                Resource.success(response)
                            }

                        updateRequestResponse(request, metricResponse)
                    }, { throwable ->
                        timber.log.Timber.e(throwable, "Error in getting metric response. Throwable = $throwable")
                        onRequestFinished(request, true)
                        val data = request.response

                        val metricResponse : Resource<MetricResponse> =
                            if (data?.status == Resource.Status.REFRESHING) {
                                // A failed refresh carries the previous data forward, so observers
                                // still have the earlier values alongside the error.
                                Resource.refreshError<MetricResponse>(null, data.data)
                            }
                            else {
                                Resource.error<MetricResponse>(null)
                            }

                        updateRequestResponse(request, metricResponse)
                    })
            disposables.add(disposable)
        }
    }

    fun loadRequests(requests: MutableList<MetricRequest>) {
        // All requests are being processed
        for (metricRequest in requests)
            // Every request starts as processing, so refreshAll and refreshRequests skip it until
            // its response arrives.
            metricRequest.response = Resource.CREATOR.processing()
        loading.value = true
        metricRequests.value = requests
        // This stays true until the last pending request finishes in onRequestFinished.
        initialLoading.value = true
    }

    /**
     * Helper method to add requests to pending so we can prevent double loading
     */
    private fun addPending(request: MetricRequest) {
        // Both contains and remove use equals, so two equal requests count as one pending fetch.
        pendingRequests.add(request)
    }

    private fun isPending(request: MetricRequest): Boolean {
        return pendingRequests.contains(request)
    }
}
