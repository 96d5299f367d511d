package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.mapping.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class Attributes_ {

    //Project specific attributes
    @FieldMapping
    private String  aDomain;

    @FieldMapping
    private String  apiKey;

    @FieldMapping
    private String  appExtensionType;

    @FieldMapping
    private Boolean appSpotEnabled;

    @FieldMapping
    private String  appType;

    @FieldMapping
    private Object  burstDomainId;

    @FieldMapping
    private Object  cloudControlKey;

    @FieldMapping
    private Boolean computingRevenue;

    @FieldMapping
    private Boolean coppaProtected;

    @FieldMapping
    private Long creationDate;

    @FieldMapping
    private Object currencyLastUpdateDate;

    @FieldMapping
    private Boolean defaultCompanyOnlyHookPolicy;

    @FieldMapping
    private Boolean deleted;

    @FieldMapping
    private Boolean enableAppCheck;

    @FieldMapping
    private Boolean explorerEnabled;

    @FieldMapping
    private Boolean ffvYahooBackfillEnabled;

    @FieldMapping
    private String  hashedId;

    @FieldMapping
    private Object hasPushCertificate;

    @FieldMapping
    private Long lastUpdatedDate;

    @FieldMapping
    private Object minimumECPMCents;

    @FieldMapping
    private String  name;

    @FieldMapping
    private Double percentChecksumAgentSessions;

    @FieldMapping
    private Object pinchID;

    @FieldMapping
    private String  platform;

    @FieldMapping
    private Object privateUrl;

    @FieldMapping
    private List<Object> producerContentSyndicates = new ArrayList<Object>();

    @FieldMapping
    private List<Object> publisherContentSyndicates = new ArrayList<Object>();

    @FieldMapping
    private Boolean reportingRevenue;

    @FieldMapping
    private Object sdkIntegrated;

    @FieldMapping
    private Boolean sendInstallToGemini;

    @FieldMapping
    private Object usesCloud;

    //Company specific attributes

    @FieldMapping
    private Object address1;

    @FieldMapping
    private Object address2;

    @FieldMapping
    private Boolean aPIAccessEnabled;

    @FieldMapping
    private Boolean appCircleEnabled;

    @FieldMapping
    private Object city;

    @FieldMapping
    private Long creditCardFailedAttempts;

    @FieldMapping
    private Boolean customTOS;

    @FieldMapping
    private List<String> featurePermissions = new ArrayList<String>();

    @FieldMapping
    private Boolean ignoreForBenchmarks;

    @FieldMapping
    private Boolean managedPublisher;

    @FieldMapping
    private Object managedPublisherLastChange;

    @FieldMapping
    private Object maxDisplayedParams;

    @FieldMapping
    private Object maxErrors;

    @FieldMapping
    private Object maxEvents;

    @FieldMapping
    private Object maxNumericParams;

    @FieldMapping
    private Object maxRevenue;

    @FieldMapping
    private Object maxRevenueProductIds;

    @FieldMapping
    private Object maxSegments;

    @FieldMapping
    private Object maxStacktraces;

    @FieldMapping
    private Object maxVersions;

    @FieldMapping
    private Boolean offAppCircleNetwork;

    @FieldMapping
    private String payPalEmail;

    @FieldMapping
    private Object phone;

    @FieldMapping
    private Boolean proAccess;

    @FieldMapping
    private Long publisherDiscount;

    @FieldMapping
    private String publisherLevel;

    @FieldMapping
    private Boolean pubReject;

    @FieldMapping
    private Boolean reviewExempt;

    @FieldMapping
    private Object state;

    @FieldMapping
    private Boolean suspended;

    @FieldMapping
    private Object website;

    @FieldMapping
    private Object yAMPRTBSeatId;

    @FieldMapping
    private Object yAMPSeatId;

    @FieldMapping
    private Object zip;


    //Metric attributes

    @FieldMapping
    private String templatedQuery;

    @FieldMapping
    private Long templateVersion;

    @FieldMapping
    private Long modifiedDate;

    @FieldMapping
    private String operatingSystem;

    @FieldMapping
    private String pushToken;

    @FieldMapping
    private String releaseChannel;

    @FieldMapping
    private String version;

    @FieldMapping
    private boolean enabled;

    @FieldMapping
    private boolean hidden;

    @FieldMapping
    private boolean highPriority;

    @FieldMapping
    private List<String> notificationMethods;

    @FieldMapping
    private boolean repeats;

    @FieldMapping
    private Long comparisonThreshold;

    @FieldMapping
    private String comparisonType;

    @FieldMapping
    private String evaluationType;

    @FieldMapping
    private Long intervalRange;

    @FieldMapping
    private String intervalType;

    @FieldMapping
    private String metricType;

    public Attributes_(String aDomain, String apiKey, String appExtensionType, Boolean appSpotEnabled, String appType, Object burstDomainId, Object cloudControlKey, Boolean computingRevenue, Boolean coppaProtected, Long creationDate, Object currencyLastUpdateDate, Boolean defaultCompanyOnlyHookPolicy, Boolean deleted, Boolean enableAppCheck, Boolean explorerEnabled, Boolean ffvYahooBackfillEnabled, String hashedId, Object hasPushCertificate, Long lastUpdatedDate, Object minimumECPMCents, String name, Double percentChecksumAgentSessions, Object pinchID, String platform, Object privateUrl, List<Object> producerContentSyndicates, List<Object> publisherContentSyndicates, Boolean reportingRevenue, Object sdkIntegrated, Boolean sendInstallToGemini, Object usesCloud) {
        this.aDomain = aDomain;
        this.apiKey = apiKey;
        this.appExtensionType = appExtensionType;
        this.appSpotEnabled = appSpotEnabled;
        this.appType = appType;
        this.burstDomainId = burstDomainId;
        this.cloudControlKey = cloudControlKey;
        this.computingRevenue = computingRevenue;
        this.coppaProtected = coppaProtected;
        this.creationDate = creationDate;
        this.currencyLastUpdateDate = currencyLastUpdateDate;
        this.defaultCompanyOnlyHookPolicy = defaultCompanyOnlyHookPolicy;
        this.deleted = deleted;
        this.enableAppCheck = enableAppCheck;
        this.explorerEnabled = explorerEnabled;
        this.ffvYahooBackfillEnabled = ffvYahooBackfillEnabled;
        this.hashedId = hashedId;
        this.hasPushCertificate = hasPushCertificate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.minimumECPMCents = minimumECPMCents;
        this.name = name;
        this.percentChecksumAgentSessions = percentChecksumAgentSessions;
        this.pinchID = pinchID;
        this.platform = platform;
        this.privateUrl = privateUrl;
        this.producerContentSyndicates = producerContentSyndicates;
        this.publisherContentSyndicates = publisherContentSyndicates;
        this.reportingRevenue = reportingRevenue;
        this.sdkIntegrated = sdkIntegrated;
        this.sendInstallToGemini = sendInstallToGemini;
        this.usesCloud = usesCloud;
    }

    public Attributes_(Object address1, Object address2, Boolean aPIAccessEnabled, Boolean appCircleEnabled, Object city, Long creditCardFailedAttempts, Boolean customTOS, List<String> featurePermissions, Boolean ignoreForBenchmarks, Boolean managedPublisher, Object managedPublisherLastChange, Object maxDisplayedParams, Object maxErrors, Object maxEvents, Object maxNumericParams, Object maxRevenue, Object maxRevenueProductIds, Object maxSegments, Object maxStacktraces, Object maxVersions, Boolean offAppCircleNetwork, String payPalEmail, Object phone, Boolean proAccess, Long publisherDiscount, String publisherLevel, Boolean pubReject, Boolean reviewExempt, Object state, Boolean suspended, Object website, Object yAMPRTBSeatId, Object yAMPSeatId, Object zip) {
        this.address1 = address1;
        this.address2 = address2;
        this.aPIAccessEnabled = aPIAccessEnabled;
        this.appCircleEnabled = appCircleEnabled;
        this.city = city;
        this.creditCardFailedAttempts = creditCardFailedAttempts;
        this.customTOS = customTOS;
        this.featurePermissions = featurePermissions;
        this.ignoreForBenchmarks = ignoreForBenchmarks;
        this.managedPublisher = managedPublisher;
        this.managedPublisherLastChange = managedPublisherLastChange;
        this.maxDisplayedParams = maxDisplayedParams;
        this.maxErrors = maxErrors;
        this.maxEvents = maxEvents;
        this.maxNumericParams = maxNumericParams;
        this.maxRevenue = maxRevenue;
        this.maxRevenueProductIds = maxRevenueProductIds;
        this.maxSegments = maxSegments;
        this.maxStacktraces = maxStacktraces;
        this.maxVersions = maxVersions;
        this.offAppCircleNetwork = offAppCircleNetwork;
        this.payPalEmail = payPalEmail;
        this.phone = phone;
        this.proAccess = proAccess;
        this.publisherDiscount = publisherDiscount;
        this.publisherLevel = publisherLevel;
        this.pubReject = pubReject;
        this.reviewExempt = reviewExempt;
        this.state = state;
        this.suspended = suspended;
        this.website = website;
        this.yAMPRTBSeatId = yAMPRTBSeatId;
        this.yAMPSeatId = yAMPSeatId;
        this.zip = zip;
    }

    public Attributes_(Object address1, Object address2, Boolean aPIAccessEnabled, Boolean appCircleEnabled, Object city, Long creditCardFailedAttempts, Boolean customTOS, List<String> featurePermissions, Boolean ignoreForBenchmarks, Boolean managedPublisher, Object managedPublisherLastChange, Object maxDisplayedParams, Object maxErrors, Object maxEvents, Object maxNumericParams, Object maxRevenue, Object maxRevenueProductIds, Object maxSegments, Object maxStacktraces, Object maxVersions, Boolean offAppCircleNetwork, String payPalEmail, Object phone, Boolean proAccess, Long publisherDiscount, String publisherLevel, Boolean pubReject, Boolean reviewExempt, Object state, Boolean suspended, Object website, Object yAMPRTBSeatId, Object yAMPSeatId, Object zip,
                        String aDomain, String apiKey,String appExtensionType,Boolean appSpotEnabled,String appType,Object burstDomainId,Object cloudControlKey, Boolean computingRevenue,Boolean coppaProtected,Long creationDate,Object currencyLastUpdateDate,Boolean defaultCompanyOnlyHookPolicy,Boolean deleted,Boolean enableAppCheck,Boolean explorerEnabled,Boolean ffvYahooBackfillEnabled,String hashedId, Object hasPushCertificate,Long lastUpdatedDate,Object minimumECPMCents,String name,Double percentChecksumAgentSessions,Object pinchID,String platform,Object privateUrl,List<Object> producerContentSyndicates,List<Object> publisherContentSyndicates,Boolean reportingRevenue,Object sdkIntegrated,Boolean sendInstallToGemini,Object usesCloud) {
        this.address1 = address1;
        this.address2 = address2;
        this.aPIAccessEnabled = aPIAccessEnabled;
        this.appCircleEnabled = appCircleEnabled;
        this.city = city;
        this.creditCardFailedAttempts = creditCardFailedAttempts;
        this.customTOS = customTOS;
        this.featurePermissions = featurePermissions;
        this.ignoreForBenchmarks = ignoreForBenchmarks;
        this.managedPublisher = managedPublisher;
        this.managedPublisherLastChange = managedPublisherLastChange;
        this.maxDisplayedParams = maxDisplayedParams;
        this.maxErrors = maxErrors;
        this.maxEvents = maxEvents;
        this.maxNumericParams = maxNumericParams;
        this.maxRevenue = maxRevenue;
        this.maxRevenueProductIds = maxRevenueProductIds;
        this.maxSegments = maxSegments;
        this.maxStacktraces = maxStacktraces;
        this.maxVersions = maxVersions;
        this.offAppCircleNetwork = offAppCircleNetwork;
        this.payPalEmail = payPalEmail;
        this.phone = phone;
        this.proAccess = proAccess;
        this.publisherDiscount = publisherDiscount;
        this.publisherLevel = publisherLevel;
        this.pubReject = pubReject;
        this.reviewExempt = reviewExempt;
        this.state = state;
        this.suspended = suspended;
        this.website = website;
        this.yAMPRTBSeatId = yAMPRTBSeatId;
        this.yAMPSeatId = yAMPSeatId;
        this.zip = zip;

        this.aDomain = aDomain;
        this.apiKey = apiKey;
        this.appExtensionType = appExtensionType;
        this.appSpotEnabled = appSpotEnabled;
        this.appType = appType;
        this.burstDomainId = burstDomainId;
        this.cloudControlKey = cloudControlKey;
        this.computingRevenue = computingRevenue;
        this.coppaProtected = coppaProtected;
        this.creationDate = creationDate;
        this.currencyLastUpdateDate = currencyLastUpdateDate;
        this.defaultCompanyOnlyHookPolicy = defaultCompanyOnlyHookPolicy;
        this.deleted = deleted;
        this.enableAppCheck = enableAppCheck;
        this.explorerEnabled = explorerEnabled;
        this.ffvYahooBackfillEnabled = ffvYahooBackfillEnabled;
        this.hashedId = hashedId;
        this.hasPushCertificate = hasPushCertificate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.minimumECPMCents = minimumECPMCents;
        this.name = name;
        this.percentChecksumAgentSessions = percentChecksumAgentSessions;
        this.pinchID = pinchID;
        this.platform = platform;
        this.privateUrl = privateUrl;
        this.producerContentSyndicates = producerContentSyndicates;
        this.publisherContentSyndicates = publisherContentSyndicates;
        this.reportingRevenue = reportingRevenue;
        this.sdkIntegrated = sdkIntegrated;
        this.sendInstallToGemini = sendInstallToGemini;
        this.usesCloud = usesCloud;
    }

    public Attributes_() {

    }

    public Object getAddress1() {
        return address1;
    }

    public Object getAddress2() {
        return address2;
    }

    public Boolean getAPIAccessEnabled() {
        return aPIAccessEnabled;
    }

    public Boolean getAppCircleEnabled() {
        return appCircleEnabled;
    }

    public Object getCity() {
        return city;
    }

    public Long getCreditCardFailedAttempts() {
        return creditCardFailedAttempts;
    }

    public Boolean getCustomTOS() {
        return customTOS;
    }

    public List<String> getFeaturePermissions() {
        return featurePermissions;
    }

    public Boolean getIgnoreForBenchmarks() {
        return ignoreForBenchmarks;
    }

    public Boolean getManagedPublisher() {
        return managedPublisher;
    }

    public Object getManagedPublisherLastChange() {
        return managedPublisherLastChange;
    }

    public Object getMaxDisplayedParams() {
        return maxDisplayedParams;
    }

    public Object getMaxErrors() {
        return maxErrors;
    }

    public Object getMaxEvents() {
        return maxEvents;
    }

    public Object getMaxNumericParams() {
        return maxNumericParams;
    }

    public Object getMaxRevenue() {
        return maxRevenue;
    }

    public Object getMaxRevenueProductIds() {
        return maxRevenueProductIds;
    }

    public Object getMaxSegments() {
        return maxSegments;
    }

    public Object getMaxStacktraces() {
        return maxStacktraces;
    }

    public Object getMaxVersions() {
        return maxVersions;
    }

    public Boolean getOffAppCircleNetwork() {
        return offAppCircleNetwork;
    }

    public String getPayPalEmail() {
        return payPalEmail;
    }

    public Object getPhone() {
        return phone;
    }

    public Boolean getProAccess() {
        return proAccess;
    }

    public Long getPublisherDiscount() {
        return publisherDiscount;
    }

    public String getPublisherLevel() {
        return publisherLevel;
    }

    public Boolean getPubReject() {
        return pubReject;
    }

    public Boolean getReviewExempt() {
        return reviewExempt;
    }

    public Object getState() {
        return state;
    }

    public Boolean getSuspended() {
        return suspended;
    }

    public Object getWebsite() {
        return website;
    }

    public Object getYAMPRTBSeatId() {
        return yAMPRTBSeatId;
    }

    public Object getYAMPSeatId() {
        return yAMPSeatId;
    }

    public Object getZip() {
        return zip;
    }

    public String getADomain() {
        return aDomain;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppExtensionType() {
        return appExtensionType;
    }

    public Boolean getAppSpotEnabled() {
        return appSpotEnabled;
    }

    public String getAppType() {
        return appType;
    }

    public Object getBurstDomainId() {
        return burstDomainId;
    }

    public Object getCloudControlKey() {
        return cloudControlKey;
    }

    public Boolean getComputingRevenue() {
        return computingRevenue;
    }

    public Boolean getCoppaProtected() {
        return coppaProtected;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public Object getCurrencyLastUpdateDate() {
        return currencyLastUpdateDate;
    }

    public Boolean getDefaultCompanyOnlyHookPolicy() {
        return defaultCompanyOnlyHookPolicy;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Boolean getEnableAppCheck() {
        return enableAppCheck;
    }

    public Boolean getExplorerEnabled() {
        return explorerEnabled;
    }

    public Boolean getFfvYahooBackfillEnabled() {
        return ffvYahooBackfillEnabled;
    }

    public String getHashedId() {
        return hashedId;
    }

    public Object getHasPushCertificate() {
        return hasPushCertificate;
    }

    public Long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public Object getMinimumECPMCents() {
        return minimumECPMCents;
    }

    public String getName() {
        return name;
    }

    public Double getPercentChecksumAgentSessions() {
        return percentChecksumAgentSessions;
    }

    public Object getPinchID() {
        return pinchID;
    }

    public String getPlatform() {
        return platform;
    }

    public Object getPrivateUrl() {
        return privateUrl;
    }

    public List<Object> getProducerContentSyndicates() {
        return producerContentSyndicates;
    }

    public List<Object> getPublisherContentSyndicates() {
        return publisherContentSyndicates;
    }

    public Boolean getReportingRevenue() {
        return reportingRevenue;
    }

    public Object getSdkIntegrated() {
        return sdkIntegrated;
    }

    public Boolean getSendInstallToGemini() {
        return sendInstallToGemini;
    }

    public Object getUsesCloud() {
        return usesCloud;
    }

    public String getTemplatedQuery() {
        return templatedQuery;
    }

    public Long getTemplateVersion() {
        return templateVersion;
    }

    public Long getModifiedDate() {
        return modifiedDate;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getReleaseChannel() {
        return releaseChannel;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public List<String> getNotificationMethods() {
        return notificationMethods;
    }

    public boolean isRepeats() {
        return repeats;
    }

    public Long getComparisonThreshold() {
        return comparisonThreshold;
    }

    public String getComparisonType() {
        return comparisonType;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public Long getIntervalRange() {
        return intervalRange;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public String getMetricType() {
        return metricType;
    }
}
