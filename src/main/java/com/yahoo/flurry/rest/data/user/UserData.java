package com.yahoo.flurry.rest.data.user;

import com.yahoo.flurry.model.ProjectInfo;
import com.yahoo.flurry.util.MetricFormatter;
import com.yahoo.flurry.util.NameComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton cache of the signed-in user's companies, memberships and projects. clearData empties
 * all three maps.
 */
public class UserData {
    private Map<String, UserCompany> companies;

    private Map<String, UserMembership> memberships;

    private Map<String, ProjectInfo> projectsMap;

    private static volatile UserData instance;

    /**
     * Constructor
     */
    private UserData() {
        companies = new HashMap<>();
        memberships = new HashMap<>();
        projectsMap = new HashMap<>();
    }

    public void clearData() {
        companies.clear();
        memberships.clear();
        projectsMap.clear();
    }

    /**
     * Singleton instance UserData access
     *
     * @return the UserData instance
     */
    public static UserData getInstance() {
        if (instance == null) {
            synchronized (UserData.class) {
                if (instance == null) {
                    instance = new UserData();
                }
            }
        }

        return instance;
    }

    /**
     * Add a membership to the user. If a valid company id is present in the userCompany object.
     * the company will enrolled in the companies map
     *
     * @param userMembership UserMembership to be added
     */

    public void addMembership(UserMembership userMembership) {
        // The membership must have a non-null company. Memberships whose company id is empty are
        // dropped entirely, so every stored membership has its company in the companies map.
        final String companyID = userMembership.getCompany().getId();

        if (!MetricFormatter.isEmpty(companyID)) {
            memberships.put(userMembership.getId(), userMembership);
            companies.put(companyID, userMembership.getCompany());
        }
    }

    /**
     * Update existing company's name.
     *
     * @param companyId The company ID for which the name is being updated. If we do not have such
     *                  a company ID in our local records, we do nothing.
     * @param name      The new name we update for the company.
     */
    public void updateCompany(String companyId, String name) {
        // Empty names and unknown company ids are ignored, and no new company entry is created.
        if (!MetricFormatter.isEmpty(name) && companies.get(companyId) != null) {
            companies.get(companyId).setName(name);

        }
    }

    /**
     * Unsorted. When there are no companies, this returns the shared immutable empty list, which
     * cannot be added to.
     */
    public List<UserCompany> getAllCompanies() {
        List<UserCompany> companiesList = Collections.emptyList();
        if (companies.size() == 0) {
            return companiesList;
        }
        companiesList = new ArrayList<>(companies.values());
        return companiesList;
    }

    public void addProject(ProjectInfo projectInfo) {
        // A project with an id already present replaces the earlier one.
        projectsMap.put(projectInfo.id, projectInfo);
    }

    /**
     * Always a fresh mutable list sorted by name, even when there are no projects.
     */
    public List<ProjectInfo> getAllProjects() {
        List<ProjectInfo> projectsList = new ArrayList<>(projectsMap.values());
        Collections.sort(projectsList, new SortProjects());
        return projectsList;
    }

    /**
     * An empty or unknown id gives an empty string.
     */
    public String getAppPlatformFromId(String appId) {
        String appPlatform = "";
        if (!MetricFormatter.isEmpty(appId)) {
            ProjectInfo projectInfo = projectsMap.get(appId);
            if (projectInfo != null) {
                appPlatform = projectInfo.platform;
            }
        }
        return appPlatform;
    }

    /**
     * An empty or unknown id gives an empty string, which FavoritesComparator then sorts as an app
     * name.
     */
    public String getAppNameFromId(String appId) {
        String appName = "";
        if (!MetricFormatter.isEmpty(appId)) {
            ProjectInfo projectInfo = projectsMap.get(appId);
            if (projectInfo != null) {
                appName = projectInfo.name;
            }
        }
        return appName;
    }

    /**
     * Orders projects by name
     */
    static final class SortProjects implements Serializable, Comparator<ProjectInfo> {

        private static final long serialVersionUID = 1;

        public final int compare(final ProjectInfo p1, final ProjectInfo p2) {
            return NameComparator.compare(p1.name, p2.name);
        }
    }
}
