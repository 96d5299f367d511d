package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.yahoo.flurry.ai.FieldMapping;

public class FlurryAppInstallAttributes {
    @FieldMapping
    private String creationDate;

    @FieldMapping
    private Long modifiedDate;

    @FieldMapping
    private String bundleId;

    @FieldMapping
    private String operatingSystem;

    @FieldMapping
    private String pushToken;

    @FieldMapping
    private String version;

    @FieldMapping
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

    public void setModifiedDate(Long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Long getModifiedDate() {
        return modifiedDate;
    }
}
