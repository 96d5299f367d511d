package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.yahoo.flurry.ai.FieldMapping;

public class FlurryAppInstall {
    @FieldMapping
    private String errors;

    @FieldMapping
    private FlurryAppInstallData data;

    public FlurryAppInstall(){}

    public FlurryAppInstall(FlurryAppInstallData data) {
        this.data = data;
    }

    public FlurryAppInstallData getData() {
        return data;
    }

    public boolean isValid() {
        return errors != null;
    }
}
