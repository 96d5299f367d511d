/*
 * Wraps a FlurryAppInstallUserData in its data field and forms the user link of an app-install
 * record.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.google.gson.annotations.Expose;

public class FlurryAppInstallUser {
    @Expose
    private FlurryAppInstallUserData data;

    public FlurryAppInstallUser(FlurryAppInstallUserData data) {
        this.data = data;
    }

    public FlurryAppInstallUserData getData() {
        return data;
    }
}
