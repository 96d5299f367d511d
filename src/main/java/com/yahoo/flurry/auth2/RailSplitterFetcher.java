/*
 * Thin wrapper around AlertService that checks its three arguments are non-null, then hands them
 * to createProject. It returns that call's Flowable unchanged, so timing and errors are whatever
 * that Flowable does.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.AlertService;
import io.reactivex.rxjava3.core.Flowable;
import com.yahoo.flurry.api.response.RailSplitterSingleDataItemResponse;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.model.user.Platform;
import com.yahoo.flurry.model.user.UserCompany;

public final class RailSplitterFetcher {
    private final AlertService railSplitterService;

    public RailSplitterFetcher(AlertService railSplitterService) {
        // A null service is rejected here, at construction, rather than on the first fetch.
        Intrinsics.checkNotNullParameter(railSplitterService, "railSplitterService");
        this.railSplitterService = railSplitterService;
    }

    public final Flowable<RailSplitterSingleDataItemResponse> fetchRailSplitter(
            String projectName, Platform platform, UserCompany company) {
        // All three checks run before the service is called, so a null argument fails at once and
        // never reaches createProject.
        Intrinsics.checkNotNullParameter(projectName, "projectName");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(company, "company");
        return railSplitterService.createProject(projectName, platform, company);
    }
}
