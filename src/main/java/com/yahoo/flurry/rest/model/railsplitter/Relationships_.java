package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class Relationships_ {

    @FieldMapping
    private Ads ads;

    @FieldMapping
    private AdSpaces adSpaces ;

    @FieldMapping
    private AdTheme adTheme ;

    @FieldMapping
    private AppStoreInfo appStoreInfo ;

    @FieldMapping
    private Category category ;

    @FieldMapping
    private ChildProjects childProjects ;

    @FieldMapping
    private Company_ company ;

    @FieldMapping
    private CurrencyCode currencyCode ;

    @FieldMapping
    private CurrentVersion currentVersion ;

    @FieldMapping
    private DeviceWhiteLists deviceWhiteLists ;

    @FieldMapping
    private Events events ;

    @FieldMapping
    private EventTags eventTags ;

    @FieldMapping
    private Exchange exchange ;

    @FieldMapping
    private ParentProject parentProject ;

    @FieldMapping
    private ProjectPlatforms projectPlatforms ;

    @FieldMapping
    private RevenueProducts revenueProducts ;

    @FieldMapping
    private Segments segments ;

    @FieldMapping
    private UnifiedProject unifiedProject ;

    @FieldMapping
    private Versions versions ;

    @FieldMapping
    private Projects projects ;

    @FieldMapping
    private Project project ;

    @FieldMapping
    HarkerNotificationCondition harkerNotificationCondition ;

    public Relationships_(){}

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

    public Project getProject() {
        return project;
    }

    public HarkerNotificationCondition getHarkerNotificationCondition() {
        return harkerNotificationCondition;
    }
}
