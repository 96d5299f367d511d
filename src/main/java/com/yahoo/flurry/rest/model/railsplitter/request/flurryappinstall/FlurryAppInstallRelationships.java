/*
 * Links an app-install record to its user through one FlurryAppInstallUser; setUser can replace
 * the link after construction.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.google.gson.annotations.Expose;

public class FlurryAppInstallRelationships {
    @Expose
    private FlurryAppInstallUser user;

    public FlurryAppInstallRelationships(FlurryAppInstallUser user) {
        this.user = user;
    }

    public FlurryAppInstallUser getUser() {
        return user;
    }

    public void setUser(FlurryAppInstallUser user) {
        this.user = user;
    }
}
