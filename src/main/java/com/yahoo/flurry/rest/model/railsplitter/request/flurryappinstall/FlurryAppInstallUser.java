package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.yahoo.flurry.ai.FieldMapping;

public class FlurryAppInstallUser {
    @FieldMapping
    private FlurryAppInstallUserData data;

    public FlurryAppInstallUser(FlurryAppInstallUserData data) {
        this.data = data;
    }

    public FlurryAppInstallUserData getData() {
        return data;
    }
}
