/*
 * Groups the relationship wrappers that Included exposes through getRelationships, one typed field
 * per relationship key. Single-value wrappers such as Company_, Project and CurrentVersion sit
 * beside list wrappers such as Events, Projects and Versions. A caller first calls a getter here
 * and then calls getData on the wrapper it returns. Any relationship missing from the JSON leaves
 * its field null, so callers must check each getter's result before they go deeper.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class Relationships_ {

    @Expose
    private Ads ads;

    @Expose
    private AdSpaces adSpaces ;

    @Expose
    private AdTheme adTheme ;

    @Expose
    private AppStoreInfo appStoreInfo ;

    @Expose
    private Category category ;

    @Expose
    private ChildProjects childProjects ;

    /**
     * The field is named company, but its type is Company_, whose data is a single Data__.
     */
    @Expose
    private Company_ company ;

    @Expose
    private CurrencyCode currencyCode ;

    @Expose
    private CurrentVersion currentVersion ;

    @Expose
    private DeviceWhiteLists deviceWhiteLists ;

    @Expose
    private Events events ;

    @Expose
    private EventTags eventTags ;

    @Expose
    private Exchange exchange ;

    @Expose
    private ParentProject parentProject ;

    @Expose
    private ProjectPlatforms projectPlatforms ;

    @Expose
    private RevenueProducts revenueProducts ;

    @Expose
    private Segments segments ;

    @Expose
    private UnifiedProject unifiedProject ;

    @Expose
    private Versions versions ;

    /**
     * projects wraps a list of Datum, while project below wraps a single Data, so both shapes can
     * be present on one object.
     */
    @Expose
    private Projects projects ;

    @Expose
    private Project project ;

    @Expose
    HarkerNotificationCondition harkerNotificationCondition ;

    public Relationships_(){}

    /**
     * Takes twenty of the twenty-two fields. project and harkerNotificationCondition are not
     * parameters, so an object built through this constructor leaves both of them null.
     */
    public Relationships_(Ads ads, AdSpaces adSpaces, AdTheme adTheme,
                          AppStoreInfo appStoreInfo, Category category,
                          ChildProjects childProjects, Company_ company,
                          CurrencyCode currencyCode, CurrentVersion currentVersion,
                          DeviceWhiteLists deviceWhiteLists, Events events,
                          EventTags eventTags, Exchange exchange,
                          ParentProject parentProject, ProjectPlatforms projectPlatforms,
                          RevenueProducts revenueProducts, Segments segments,
                          UnifiedProject unifiedProject, Versions versions,
                          Projects projects) {
        // Assigns each argument as given, with no null checks and no super call.
        this.ads = ads;
        this.adSpaces = adSpaces;
        this.adTheme = adTheme;
        this.appStoreInfo = appStoreInfo;
        this.category = category;
        this.childProjects = childProjects;
        this.company = company;
        this.currencyCode = currencyCode;
        this.currentVersion = currentVersion;
        this.deviceWhiteLists = deviceWhiteLists;
        this.events = events;
        this.eventTags = eventTags;
        this.exchange = exchange;
        this.parentProject = parentProject;
        this.projectPlatforms = projectPlatforms;
        this.revenueProducts = revenueProducts;
        this.segments = segments;
        this.unifiedProject = unifiedProject;
        this.versions = versions;
        this.projects = projects;
    }

    /**
     * Each getter returns the stored reference unchanged; the result is null when the key was
     * absent or null was passed in.
     */
    public Ads getAds() {
        return ads;
    }

    public AdSpaces getAdSpaces() {
        return adSpaces;
    }

    public AdTheme getAdTheme() {
        return adTheme;
    }

    public AppStoreInfo getAppStoreInfo() {
        return appStoreInfo;
    }

    public Category getCategory() {
        return category;
    }

    public ChildProjects getChildProjects() {
        return childProjects;
    }

    public Company_ getCompany() {
        return company;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    public CurrentVersion getCurrentVersion() {
        return currentVersion;
    }

    public DeviceWhiteLists getDeviceWhiteLists() {
        return deviceWhiteLists;
    }

    public Events getEvents() {
        return events;
    }

    public EventTags getEventTags() {
        return eventTags;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public ParentProject getParentProject() {
        return parentProject;
    }

    public ProjectPlatforms getProjectPlatforms() {
        return projectPlatforms;
    }

    public RevenueProducts getRevenueProducts() {
        return revenueProducts;
    }

    public Segments getSegments() {
        return segments;
    }

    public UnifiedProject getUnifiedProject() {
        return unifiedProject;
    }

    public Versions getVersions() {
        return versions;
    }

    public Projects getProjects() {
        return projects;
    }

    /**
     * Set only by deserialization, because neither constructor assigns it.
     */
    public Project getProject() {
        return project;
    }

    public HarkerNotificationCondition getHarkerNotificationCondition() {
        return harkerNotificationCondition;
    }
}
