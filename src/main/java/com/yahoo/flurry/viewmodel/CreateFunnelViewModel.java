/*
 * Holds the state of the Create Funnel screen: the chosen project, an ordered list of events that
 * become funnel steps, and LiveData flags the screen observes. Changing the project clears the
 * events. Adding, replacing or removing an event posts stepsChanged and recomputes canCreate.
 * moveEvent reorders in place and posts the from and to indices. createFunnel turns the current
 * project and events into a CreateFunnelInfo once a project is set and at least two events exist.
 * Project names are looked up through the FilterStateManager's user data.
 */
package com.yahoo.flurry.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.model.config.ContextType;
import com.yahoo.flurry.model.dashboard.CreateFunnelInfo;
import com.yahoo.flurry.model.dashboard.EventType;
import com.yahoo.flurry.model.dashboard.FunnelReportStep;
import com.yahoo.flurry.model.event.Event;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.model.user.UserProject;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * ViewModel for the Create Funnel screen.
 */
public final class CreateFunnelViewModel extends ViewModel
{
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final FilterStateManager userDataManager;
    private final MutableLiveData<Boolean> dirty = new MutableLiveData<>();
    /**
     * The getters hand out read-only views like this one, so only this class can post values.
     */
    private final LiveData<Boolean> dirtyLiveData = dirty;
    private final MutableLiveData<Boolean> canCreate = new MutableLiveData<>();
    private final LiveData<Boolean> canCreateLiveData = canCreate;
    private final MutableLiveData<String> selectedProjectName = new MutableLiveData<>();
    private final LiveData<String> selectedProjectNameLiveData = selectedProjectName;
    /**
     * Order here is the funnel's step order; createFunnel numbers the steps by their position in
     * this list.
     */
    private final List<Event> events = new ArrayList<>();
    private final MutableLiveData<Boolean> stepsChanged = new MutableLiveData<>();
    private final LiveData<Boolean> stepsChangedLiveData = stepsChanged;
    private final MutableLiveData<Pair<Integer, Integer>> moveRequest = new MutableLiveData<>();
    private final LiveData<Pair<Integer, Integer>> moveRequestLiveData = moveRequest;
    /**
     * Keys are project ids, and only the first key is used as the selected app.
     */
    private HashMap<String, ContextType> selectedAppMap = new HashMap<>();

    /** Construct a new {@link CreateFunnelViewModel} with the given {@link FilterStateManager}. */
    public CreateFunnelViewModel(FilterStateManager userDataManager) {
        Intrinsics.checkNotNullParameter(userDataManager, "userDataManager");
        this.userDataManager = userDataManager;
    }

    /**
     * Returns whether an app is selected and at least two events have been added.
     */
    private boolean hasValidPrerequisites() {
        return getSelectedAppId() != null && getEventCount() >= 2;
    }

    /** Returns a new FunnelInfo for this funnel. */
    public final CreateFunnelInfo createFunnel() {
        // Make sure we have all the right info to create a funnel.
        boolean valid = hasValidPrerequisites();
        if (!valid) {
            Timber.e("Trying to create funnel with invalid prerequisites.");
            // Callers get null rather than an exception when no project is selected or fewer than
            // two events are present.
            return null;
        }

        // Add the events.
        String apiKey = Objects.requireNonNull(getSelectedAppId());
        List<FunnelReportStep> steps = new ArrayList<>();
        for (Event event : events) {
            // Steps are numbered from one by position, so a second event named Login yields the
            // step name "2. Login".
            String name = (steps.size() + 1) + ". " + event.getName();
            // Each step matches exactly one explicit event by its id.
            steps.add(new FunnelReportStep(name, EventType.Explicit,
                  CollectionsKt.listOf(event.getId())));
        }

        return new CreateFunnelInfo(apiKey, steps);
    }

    /** Returns the event of the given index. */
    public final Event getEvent(int index) {
        return events.get(index);
    }

    public final LiveData<Boolean> getStepsChangedLiveData() {
        return stepsChangedLiveData;
    }

    public final LiveData<Pair<Integer, Integer>> getMoveRequest() {
        return moveRequestLiveData;
    }

    public final int getEventCount() {
        return events.size();
    }

    public final HashMap<String, ContextType> getSelectedAppMap() {
        return selectedAppMap;
    }

    public final String getSelectedAppId() {
        Set<String> keys = selectedAppMap.keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "mSelectedAppMap.keys");
        // Returns the first key in the map's iteration order, or null when the map is empty; a
        // HashMap with several keys does not keep insertion order.
        return CollectionsKt.firstOrNull(keys);
    }

    public final LiveData<String> getSelectedProjectName() {
        return selectedProjectNameLiveData;
    }

    public final LiveData<Boolean> getCanCreate() {
        return canCreateLiveData;
    }

    /**
     * Adds the event, or replaces the event at the given index when one is given.
     */
    public final void addOrReplaceEvent(Event event, Integer index) {
        // A null event changes nothing and posts no updates.
        if (event == null) {
            return;
        }

        if (index != null) {
            // Replacing needs an index inside the list, otherwise List.set throws
            // IndexOutOfBoundsException.
            events.set(index, event);
        } else {
            events.add(event);
        }
        stepsChanged.setValue(Boolean.TRUE);
        canCreate.setValue(hasValidPrerequisites());
    }

    public final void moveEvent(int from, int to) {
        List<Event> items = events;
        // Moves the event by adjacent swaps, shifting the events in between; for [A, B, C], moving
        // 0 to 2 gives [B, A, C] and then [B, C, A].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (from >= to + 1) {
            int i = from;
            while (true) {
                Collections.swap(items, i, i - 1);
                if (i == (to+1)) {
                    break;
                }
                i -= 1;
            }
        }
        // Posted even when from equals to; canCreate is not recomputed because the event count is
        // unchanged.
        moveRequest.setValue(new Pair<>(from, to));
    }

    /** Set a map of the projects the funnel applies to. */
    public final void setSelectedAppMap(HashMap<String, ContextType> projectMap) {
        Intrinsics.checkNotNullParameter(projectMap, "projectMap");
        // The map is stored as given, not copied, so later changes the caller makes to it are seen
        // here.
        selectedAppMap = projectMap;

        String selectedAppId = getSelectedAppId();
        // An empty id is treated the same as no selection.
        if (selectedAppId != null && selectedAppId.length() > 0) {
            String name = null;
            UserData userData = userDataManager.getUserData();
            if (userData != null) {
                UserProject selectedProject = userData.getProject(selectedAppId);
                if (selectedProject != null) {
                    name = selectedProject.getName();
                }
            }
            // Stays null when there is no user data or when the user data does not know the
            // project id.
            selectedProjectName.setValue(name);
        } else {
            selectedProjectName.setValue(null);
        }

        // The events belong to the previous project, so they are dropped and both flags are posted
        // again.
        events.clear();
        stepsChanged.setValue(Boolean.TRUE);
        canCreate.setValue(hasValidPrerequisites());
    }

    /** Remove an event from the funnel. */
    public final void removeEvent(int index) {
        // The index must be in range, otherwise List.remove throws IndexOutOfBoundsException.
        events.remove(index);
        stepsChanged.setValue(Boolean.TRUE);
        canCreate.setValue(hasValidPrerequisites());
    }

    /**
     * A fixed limit of five events, exposed to callers; nothing in this class reads it.
     */
    public final int getMaxEvents() { return 5; }
}
