/*
 * Carries an app install's bundle id, operating system, push token, version and release channel,
 * all fixed by the single constructor, plus two dates. modifiedDate is the only field callers can
 * change afterwards, through its setter. creationDate has neither getter nor setter, so only Gson
 * filling it from JSON gives it a value.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.google.gson.annotations.Expose;

public class FlurryAppInstallAttributes {
    @Expose
    private String creationDate;

    @Expose
    private Long modifiedDate;

    @Expose
    private String bundleId;

    @Expose
    private String operatingSystem;

    @Expose
    private String pushToken;

    @Expose
    private String version;

    @Expose
    private String releaseChannel;

    public FlurryAppInstallAttributes(String bundleId, String operatingSystem, String pushToken, String version, String releaseChannel) {
        this.bundleId = bundleId;
        this.operatingSystem = operatingSystem;
        this.pushToken = pushToken;
        this.version = version;
        this.releaseChannel = releaseChannel;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseChannel() {
        return releaseChannel;
    }

    /**
     * Passing null leaves the date out of JSON when Gson keeps its default of skipping null
     * fields.
     */
    public void setModifiedDate(Long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Long getModifiedDate() {
        return modifiedDate;
    }
}
