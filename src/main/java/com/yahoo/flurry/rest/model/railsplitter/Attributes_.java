/*
 * Holds one flat set of Gson-exposed attribute fields that covers three record kinds at once:
 * project, company and metric settings. Three constructors fill the project group, the company
 * group, or both, and a no-arg constructor leaves everything at defaults for Gson to fill by
 * reflection. No constructor sets any metric field, so those come only from deserialization.
 * Fields a constructor does not assign keep their declaration defaults: null for references, false
 * for the primitive booleans, and empty lists where an initializer is given. There are getters but
 * no setters, so after construction only reflection changes the fields.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Any one instance may have only one group filled, so callers must expect nulls in the fields of
 * the other groups.
 */
public class Attributes_ {

    //Project specific attributes
    @Expose
    private String  aDomain;

    @Expose
    private String  apiKey;

    @Expose
    private String  appExtensionType;

    /**
     * Boxed Boolean, so null means the key was absent and is distinct from an explicit false.
     */
    @Expose
    private Boolean appSpotEnabled;

    @Expose
    private String  appType;

    /**
     * Typed as Object, so Gson picks the Java type from the JSON token: a number such as 12
     * arrives as Double 12.0, a string as String, an object as a map.
     */
    @Expose
    private Object  burstDomainId;

    @Expose
    private Object  cloudControlKey;

    @Expose
    private Boolean computingRevenue;

    @Expose
    private Boolean coppaProtected;

    /**
     * A JSON integer fits here, but a fractional number such as 1.5 makes Gson's Long read fail
     * the whole parse.
     */
    @Expose
    private Long creationDate;

    @Expose
    private Object currencyLastUpdateDate;

    @Expose
    private Boolean defaultCompanyOnlyHookPolicy;

    @Expose
    private Boolean deleted;

    @Expose
    private Boolean enableAppCheck;

    @Expose
    private Boolean explorerEnabled;

    @Expose
    private Boolean ffvYahooBackfillEnabled;

    @Expose
    private String  hashedId;

    @Expose
    private Object hasPushCertificate;

    @Expose
    private Long lastUpdatedDate;

    @Expose
    private Object minimumECPMCents;

    @Expose
    private String  name;

    /**
     * Accepts integer JSON too: a value of 5 is read as 5.0.
     */
    @Expose
    private Double percentChecksumAgentSessions;

    @Expose
    private Object pinchID;

    @Expose
    private String  platform;

    @Expose
    private Object privateUrl;

    /**
     * The initializer runs before every constructor body, so the no-arg path starts with an empty
     * list; constructors that take this list overwrite it with the argument, null included.
     */
    @Expose
    private List<Object> producerContentSyndicates = new ArrayList<Object>();

    /**
     * Same rule as the list above: empty by default, replaced by whatever the project-filling
     * constructors receive.
     */
    @Expose
    private List<Object> publisherContentSyndicates = new ArrayList<Object>();

    @Expose
    private Boolean reportingRevenue;

    @Expose
    private Object sdkIntegrated;

    @Expose
    private Boolean sendInstallToGemini;

    @Expose
    private Object usesCloud;

    //Company specific attributes

    @Expose
    private Object address1;

    @Expose
    private Object address2;

    /**
     * With Gson's default naming the JSON key is the field name as written, aPIAccessEnabled, not
     * a name derived from the getter.
     */
    @Expose
    private Boolean aPIAccessEnabled;

    @Expose
    private Boolean appCircleEnabled;

    @Expose
    private Object city;

    /**
     * Boxed Long: null when absent; fractional JSON values fail the parse.
     */
    @Expose
    private Long creditCardFailedAttempts;

    @Expose
    private Boolean customTOS;

    /**
     * The project-only constructor never assigns this, so it keeps its empty-list default there;
     * the other two constructors replace it with their argument.
     */
    @Expose
    private List<String> featurePermissions = new ArrayList<String>();

    @Expose
    private Boolean ignoreForBenchmarks;

    @Expose
    private Boolean managedPublisher;

    @Expose
    private Object managedPublisherLastChange;

    /**
     * Like the other Object-typed company limits, a numeric JSON value arrives as Double, so read
     * it through Number rather than casting to Long or Integer.
     */
    @Expose
    private Object maxDisplayedParams;

    @Expose
    private Object maxErrors;

    @Expose
    private Object maxEvents;

    @Expose
    private Object maxNumericParams;

    @Expose
    private Object maxRevenue;

    @Expose
    private Object maxRevenueProductIds;

    @Expose
    private Object maxSegments;

    @Expose
    private Object maxStacktraces;

    @Expose
    private Object maxVersions;

    @Expose
    private Boolean offAppCircleNetwork;

    @Expose
    private String payPalEmail;

    @Expose
    private Object phone;

    @Expose
    private Boolean proAccess;

    /**
     * Boxed Long, so a JSON value with a fraction, such as 2.5, fails the read instead of being
     * rounded.
     */
    @Expose
    private Long publisherDiscount;

    @Expose
    private String publisherLevel;

    @Expose
    private Boolean pubReject;

    @Expose
    private Boolean reviewExempt;

    @Expose
    private Object state;

    @Expose
    private Boolean suspended;

    @Expose
    private Object website;

    /**
     * Key name matches the field spelling exactly under default Gson naming, so renaming the field
     * changes the JSON key it binds to.
     */
    @Expose
    private Object yAMPRTBSeatId;

    @Expose
    private Object yAMPSeatId;

    @Expose
    private Object zip;


    //Metric attributes

    @Expose
    private String templatedQuery;

    /**
     * No constructor assigns any field in this metric group; each one is set only by Gson or left
     * at its default.
     */
    @Expose
    private Long templateVersion;

    @Expose
    private Long modifiedDate;

    @Expose
    private String operatingSystem;

    @Expose
    private String pushToken;

    @Expose
    private String releaseChannel;

    @Expose
    private String version;

    /**
     * Primitive, so an absent key and false look the same, and a JSON null leaves it false because
     * Gson skips null for primitives.
     */
    @Expose
    private boolean enabled;

    @Expose
    private boolean hidden;

    @Expose
    private boolean highPriority;

    /**
     * Unlike the other lists here this has no initializer, so it stays null when the key is
     * absent.
     */
    @Expose
    private List<String> notificationMethods;

    @Expose
    private boolean repeats;

    /**
     * Boxed Long: null when absent, and a fractional threshold such as 0.5 fails the parse.
     */
    @Expose
    private Long comparisonThreshold;

    @Expose
    private String comparisonType;

    @Expose
    private String evaluationType;

    @Expose
    private Long intervalRange;

    @Expose
    private String intervalType;

    @Expose
    private String metricType;

    /**
     * Fills only the project group: company fields stay null except featurePermissions, which
     * keeps its empty list, and all metric fields stay at their defaults.
     */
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

    /**
     * Fills only the company group; the two project content-syndicate lists keep their empty
     * defaults and every other project field stays null.
     */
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

    /**
     * Parameters run company group first, then project group, which is not the field declaration
     * order; many adjacent parameters share types such as Object or Boolean, so two swapped
     * arguments compile without error and land in the wrong fields.
     */
    public Attributes_(Object address1, Object address2, Boolean aPIAccessEnabled, Boolean appCircleEnabled, Object city, Long creditCardFailedAttempts, Boolean customTOS, List<String> featurePermissions, Boolean ignoreForBenchmarks, Boolean managedPublisher, Object managedPublisherLastChange, Object maxDisplayedParams, Object maxErrors, Object maxEvents, Object maxNumericParams, Object maxRevenue, Object maxRevenueProductIds, Object maxSegments, Object maxStacktraces, Object maxVersions, Boolean offAppCircleNetwork, String payPalEmail, Object phone, Boolean proAccess, Long publisherDiscount, String publisherLevel, Boolean pubReject, Boolean reviewExempt, Object state, Boolean suspended, Object website, Object yAMPRTBSeatId, Object yAMPSeatId, Object zip,
                        String aDomain, String apiKey,String appExtensionType,Boolean appSpotEnabled,String appType,Object burstDomainId,Object cloudControlKey, Boolean computingRevenue,Boolean coppaProtected,Long creationDate,Object currencyLastUpdateDate,Boolean defaultCompanyOnlyHookPolicy,Boolean deleted,Boolean enableAppCheck,Boolean explorerEnabled,Boolean ffvYahooBackfillEnabled,String hashedId, Object hasPushCertificate,Long lastUpdatedDate,Object minimumECPMCents,String name,Double percentChecksumAgentSessions,Object pinchID,String platform,Object privateUrl,List<Object> producerContentSyndicates,List<Object> publisherContentSyndicates,Boolean reportingRevenue,Object sdkIntegrated,Boolean sendInstallToGemini,Object usesCloud) {
        // No assignment reads another field, so the order of these lines has no effect.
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

        // This block repeats the project-only constructor's assignments, so a new project field
        // must be added to both.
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

    /**
     * Gson uses this constructor, so field initializers still run and the two project lists and
     * featurePermissions start empty instead of null.
     */
    public Attributes_() {

    }

    public Object getAddress1() {
        return address1;
    }

    public Object getAddress2() {
        return address2;
    }

    /**
     * Reads aPIAccessEnabled; the getter name capitalizes the field but the JSON key stays the
     * field name.
     */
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

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object and its
     * later serialization.
     */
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

    /**
     * Result is whatever Gson built for the JSON token, a Double for numbers, so callers must
     * check the type before casting.
     */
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

    /**
     * Returns aDomain, whose JSON key is spelled exactly as the field.
     */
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

    /**
     * May be null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException in that case.
     */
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

    /**
     * May be null when the key is absent; integer JSON values come back with a zero fraction.
     */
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

    /**
     * Empty after the no-arg constructor, but null if a constructor was handed null.
     */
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

    /**
     * Null unless deserialization supplied it, since no constructor sets metric fields.
     */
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

    /**
     * Returns false both for an explicit false and for a missing key.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    /**
     * Can be null, so check before iterating, unlike featurePermissions, which starts empty.
     */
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

    /**
     * Null unless deserialization supplied it, like every other metric field.
     */
    public String getMetricType() {
        return metricType;
    }
}
