/*
 * In-memory store of the user's data: user, preference, latest alerts, companies, projects,
 * project groups and context id lists. Companies and projects sit in insertion-ordered maps keyed
 * by id, so the sort methods rebuild those maps to reorder them. The selection is a flag on each
 * company. selectedCompany and getDefaultContext throw when no company is flagged. clear resets
 * every part.
 */
package com.yahoo.flurry.model.user

import com.yahoo.flurry.model.alert.Alert
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.FilterOption

class UserData {

    var user: User? = null

    var userPreference: UserPreference? = null

    /**
     * Readable through latestAlerts; written only by setLatestAlerts and clear.
     */
    private var alerts: List<Alert>? = null

    val latestAlerts: List<Alert>?
        get() = alerts

    fun setLatestAlerts(alerts: List<Alert>?) {
        this.alerts = alerts
    }

    private val companies = LinkedHashMap<String, UserCompany>()
    private val projects = LinkedHashMap<String, UserProject>()
    private val projectGroups = ArrayList<UserProjectGroup>()
    private val contexts = HashMap<ContextType, ArrayList<String>>()

    fun addCompany(company: UserCompany) {
        // A company with an existing id replaces the earlier one but keeps that one's position in
        // the map.
        companies[company.id] = company
    }

    /**
     * getValue throws NoSuchElementException for an unknown id.
     */
    fun getCompany(id: String): UserCompany = companies.getValue(id)

    /**
     * Returns a new list, so later adds or sorts don't change it.
     */
    fun getAllCompanies(): List<UserCompany> = ArrayList(companies.values)

    fun sortCompanies() {
        // Lowercasing makes the order case-insensitive; clearing and reinserting is what applies
        // the order to the LinkedHashMap.
        val sorted = companies.values.sortedBy { it.name.lowercase() }
        companies.clear()
        sorted.forEach { companies[it.id] = it }
    }

    /**
     * Throws NoSuchElementException when no company is selected; if several are, the first in map
     * order is returned.
     */
    val selectedCompany: UserCompany
        get() = companies.values.first { it.selected }

    fun selectCompany(company: UserCompany) {
        // Uses data-class equality, so every company equal in all fields to the argument is
        // selected and all others are deselected.
        companies.values.forEach { it.selected = it == company }
    }

    fun selectCompany(id: String): UserCompany? {
        val company = companies[id] ?: return null
        selectCompany(company)
        return company
    }

    fun addProject(project: UserProject) {
        // projectCount grows only for a new id. Replacing a project with the same id leaves every
        // count unchanged, even if the new project names another company.
        if (projects.put(project.id, project) == null) {
            project.company.projectCount = project.company.projectCount + 1
        }
    }

    fun getProject(id: String): UserProject? = projects[id]

    /**
     * Never actually null: filter returns an empty list when no project belongs to the company.
     */
    fun getProjects(company: UserCompany): Collection<UserProject>? =
        projects.values.filter { it.company == company }

    fun sortProjects() {
        val sorted = projects.values.sortedBy { it.name.lowercase() }
        projects.clear()
        sorted.forEach { projects[it.id] = it }
    }

    fun addProjectGroup(group: UserProjectGroup) {
        projectGroups.add(group)
    }

    /**
     * index must lie in 0..size, as ArrayList.add requires.
     */
    fun addProjectGroup(index: Int, group: UserProjectGroup) {
        projectGroups.add(index, group)
    }

    /**
     * Returns the first group with the id; addProjectGroup does not check for duplicate ids.
     */
    fun getProjectGroup(id: String): UserProjectGroup? = projectGroups.firstOrNull { it.id == id }

    fun getProjectGroups(company: UserCompany): List<UserProjectGroup> = projectGroups.filter { it.company == company }

    fun updateProjectGroup(id: String, projects: List<UserProject>) {
        // Does nothing when no group has the id.
        getProjectGroup(id)?.projects = projects
    }

    fun removeProjectGroup(id: String) {
        // Removes every group with the id.
        projectGroups.removeAll { it.id == id }
    }

    fun sortProjectGroups() {
        projectGroups.sortBy { it.name.lowercase() }
    }

    fun addContexts(contextType: ContextType, contextIds: List<String>) {
        // Stores a copy of the list, replacing any earlier list for that type.
        contexts[contextType] = ArrayList(contextIds)
    }

    fun getContexts(contextType: ContextType): ArrayList<String>? = contexts[contextType]

    fun clearContexts() {
        contexts.clear()
    }

    /**
     * The context selected when nothing is saved: the default context type of the filter option,
     * resolved against the selected company (its first app group or first app).
     */
    fun getDefaultContext(filterOption: FilterOption?): Pair<String, ContextType> {
        val company = selectedCompany
        // A null option or missing default context falls back to COMPANY. Example: default APP
        // with no projects in the selected company makes let skip, so the company pair at the end
        // is returned.
        when (filterOption?.filterContext?.defaultContext ?: ContextType.COMPANY) {
            // The first group of the company in list order wins, which after sortProjectGroups is
            // the alphabetically first.
            ContextType.APPGROUP -> projectGroups.firstOrNull { it.company == company }?.let {
                return Pair(it.id, ContextType.APPGROUP)
            }
            ContextType.APP -> getProjects(company)?.firstOrNull()?.let {
                return Pair(it.id, ContextType.APP)
            }
            else -> Unit
        }
        return Pair(company.id, ContextType.COMPANY)
    }

    /**
     * Removing the companies also drops the selection.
     */
    fun clear() {
        user = null
        userPreference = null
        alerts = null
        companies.clear()
        projects.clear()
        projectGroups.clear()
        contexts.clear()
    }
}
