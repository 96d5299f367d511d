/*
 * Top-level envelope for an app-install record, holding one FlurryAppInstallData and an errors
 * value that Gson fills when present.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.google.gson.annotations.Expose;

public class FlurryAppInstall {
    @Expose
    private String errors;

    @Expose
    private FlurryAppInstallData data;

    public FlurryAppInstall(){}

    public FlurryAppInstall(FlurryAppInstallData data) {
        this.data = data;
    }

    public FlurryAppInstallData getData() {
        return data;
    }

    /**
     * Any non-null errors value marks the envelope invalid, whatever data holds.
     */
    public boolean isValid() {
        return errors == null;
    }
}
