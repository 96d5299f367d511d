/*
 * Runs the app's sign-in and user-data sync against an Okta authorization service, a Zuul session
 * service, the Rails Splitter user service and the local database. Sign-in starts from
 * oktaAuthorizeUri, then loginWithOkta trades the Okta code for a token and chains into
 * createZuulSession, which returns a Zuul token carrying the Okta token as its subToken.
 * syncUserData then loads the user, companies, project groups and projects into a UserData held by
 * mUserDataManager, and stores the company list and selection in the database. Each fromCallable
 * body makes blocking network or disk calls, so the subscribing thread is held for the whole
 * sequence. Both lateinit managers must be assigned before syncUserData or clearAllData runs, or
 * they throw on first access.
 */
package com.yahoo.flurry.auth2

import android.annotation.SuppressLint
import android.net.Uri
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.account.AccountManager
import com.yahoo.flurry.alerts.AlertService
import com.yahoo.flurry.auth.AuthRepository
import com.yahoo.flurry.auth.AuthToken
import com.yahoo.flurry.auth.OktaHelper
import com.yahoo.flurry.auth.OktaService
import com.yahoo.flurry.config.AppConfigManager
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.database.FlappyDatabase
import timber.log.Timber
import com.yahoo.flurry.model.user.NoCompanyAssignedException
import com.yahoo.flurry.model.user.Platform
import com.yahoo.flurry.model.user.User
import com.yahoo.flurry.model.user.UserCompany
import com.yahoo.flurry.model.user.UserData
import com.yahoo.flurry.model.user.UserPreference
import com.yahoo.flurry.model.user.UserProject
import com.yahoo.flurry.model.user.UserProjectGroup
import com.yahoo.flurry.util.AppUtils
import io.reactivex.rxjava3.core.Flowable
import java.util.Collections

class SessionRepository(private val zuulService: AuthRepository, private val railSplitterService: AlertService, private val oktaService: OktaService, private val database: FlappyDatabase) {

    /**
     * Receives the built UserData and the selected company, and is reset on sign-out.
     */
    lateinit var mUserDataManager: FilterStateManager

    lateinit var mAppConfigManager: AppConfigManager

    /**
     * Each subscription makes a fresh PKCE verifier, its challenge and a UUID state value; the
     * caller keeps the verifier for loginWithOkta and the state to match the redirect.
     */
    val oktaAuthorizeUri: Flowable<Triple<Uri, String, String>>
        get() = Flowable.fromCallable {
            val oktaCodeVerifier = OktaHelper.generateCodeVerifier()
            val oktaCodeChallenge = OktaHelper.generateCodeChallenge(oktaCodeVerifier)
            val statCode = AppUtils.generateUuid()

            val oktaAuthCodePollingUri = oktaService.buildAuthorizeUri(oktaCodeChallenge, statCode)
            Triple(oktaAuthCodePollingUri, oktaCodeVerifier, statCode)
        }

    //Check Rails Splitter
    fun syncUserData() =
        Flowable.fromCallable {
            // The subscribing thread waits here for the user document, whose data and included
            // lists drive everything below.
            val response = railSplitterService.fetchUser().blockingFirst()
            val userData = UserData()
            val systemProjectGroupMap = mutableMapOf<Pair<UserCompany, Platform>, MutableList<UserProject>>()


            // If several "user" entries exist, the last one wins; with none, userData.user stays
            // unset.
            response.data
                .lastOrNull { it.type == "user" }
                ?.let { railSplitterUserData ->
                    userData.user = User(
                        railSplitterUserData.attributes!!["email"] as String,
                        null,
                        id = railSplitterUserData.id,
                        firstName = railSplitterUserData.attributes["firstName"] as String,
                        lastName = railSplitterUserData.attributes["lastName"] as String
                    )
                    // The account's user id is set from the same entry before any included data is
                    // read.
                    AccountManager.INSTANCE.setUserId(railSplitterUserData.id)
                }

            val includedList = response.included
            // With an empty included list, nothing is stored or selected and only the user fields
            // above take effect.
            if (includedList.isNotEmpty()) {
                //Added companies
                includedList
                    .forEach { included ->
                        when (included.type) {
                            "company" -> {
                                // Companies are added in their own pass first so that the
                                // getCompany lookups in the next pass can find them regardless of
                                // their order in the response.
                                userData.addCompany(UserCompany(included.id, included.attributes!!["name"] as String))
                            }
                        }
                    }
                //Added non-system project groups first
                includedList
                    .forEach { included ->
                        when (included.type) {
                            "userPreferences" -> {
                                val isEmailEnabled = included.attributes!!["harkerEmailNotificationEnabled"] as Boolean
                                val isPushEnabled = included.attributes["harkerPushNotificationEnabled"] as Boolean
                                userData.userPreference = UserPreference(isEmailEnabled, isPushEnabled)
                            }
                            "projectGroup" -> {
                                val name = included.attributes!!["label"] as String
                                if (name.isNotEmpty()) {
                                    // A group or project without a company relationship is looked
                                    // up with an empty id.
                                    val companyId = included.relationships?.company?.data?.id ?: ""
                                    // Groups start with no projects, because their projects may
                                    // come later in the list; the pass below fills them in.
                                    userData.addProjectGroup(
                                        UserProjectGroup(
                                            included.id,
                                            name,
                                            userData.getCompany(companyId),
                                            Collections.emptyList()
                                        )
                                    )
                                }
                            }
                            //System Project Groups are built using platform of the project and company
                            "project" -> {
                                val projectName = included.attributes!!["name"] as String
                                if (projectName.isNotEmpty()) {
                                    val platformPair = Platform.Companion.valueOf(included.attributes["platform"] as String)
                                    val companyId = included.relationships?.company?.data?.id ?: ""
                                    val company = userData.getCompany(companyId)
                                    val project = UserProject(included.id, projectName, platformPair, company)
                                    userData.addProject(project)

                                    //Assign system project group based on Company and Platform
                                    val projectGroupProjects = systemProjectGroupMap[Pair(company, platformPair)]
                                    if (projectGroupProjects != null) {
                                        projectGroupProjects.add(project)
                                    } else {
                                        systemProjectGroupMap[Pair(company, platformPair)] = mutableListOf(project)
                                    }
                                }
                            }
                        }
                    }
                //Resolve group projects
                includedList
                    .filter { it.type == "projectGroup" }
                    .forEach { included ->
                        val groupProjects = ArrayList<UserProject>()
                        // Project ids that did not resolve to an added project are dropped, so a
                        // group keeps only known projects.
                        included.relationships?.projects?.data
                            ?.forEach { data ->
                                userData.getProject(data.id)?.let {
                                    groupProjects.add(it)
                                }
                            }
                        // A group left with no known projects is removed rather than kept empty.
                        if (groupProjects.isEmpty()) {
                            userData.removeProjectGroup(included.id)
                        } else {
                            userData.updateProjectGroup(included.id, groupProjects)
                        }
                    }
                //Sort Companies, groups and projects
                userData.sortCompanies()
                // Sorting happens before the system groups are inserted, so those groups stay at
                // the front and are not reordered.
                userData.sortProjectGroups()
                userData.sortProjects()

                //Added system project groups after populating all projects
                systemProjectGroupMap.keys.sortedWith(PlatformNameComparator<Pair<UserCompany, Platform>>())
                    .forEach {
                        val company = it.first
                        val platform = it.second
                        val platformTitle = Platform.titleOf(platform)
                        val projects = systemProjectGroupMap[it] as List<UserProject>
                        // The id joins the platform title and company id with an underscore,
                        // making it unique per company and platform pair.
                        val systemProjectGroupId = "${platformTitle}_${company.id}"
                        userData.addProjectGroup(0, UserProjectGroup(systemProjectGroupId, platformTitle, company, projects))
                    }

                // The manager gets the data before the company selection is worked out below.
                mUserDataManager.setUserData(userData)

                val allCompanies = userData.getAllCompanies()
                val companyDao = database.companyDao()

                // The previously selected company is read from the database; null when none was
                // stored.
                var companyToSelect: UserCompany? = companyDao.getSelected()
                // A stored selection that no longer matches any fetched company, or no stored
                // selection at all, forces a new choice.
                if (!allCompanies.contains(companyToSelect)) {
                    if (allCompanies.isEmpty()) {
                        // A user with no companies ends the sync with this exception as an error.
                        throw NoCompanyAssignedException()
                    }
                    // The first company with projects is preferred; if none has any, the first
                    // company is used.
                    companyToSelect = allCompanies.firstOrNull { it.projectCount > 0 } ?: allCompanies[0]
                    companyToSelect.selected = true
                } else {
                    // The flag is set on the matching instance from allCompanies, since that list,
                    // not the object read from the database, is what gets stored.
                    allCompanies.firstOrNull { it == companyToSelect }
                        ?.selected = true
                }

                companyToSelect?.let { company ->
                    var selectedProjects: Collection<UserProject>? = userData.getProjects(company)
                    if (selectedProjects == null || selectedProjects.isEmpty()) {
                        // Look for the first company that has projects
                        allCompanies.forEach {
                            selectedProjects = userData.getProjects(it)
                            if (selectedProjects != null && !selectedProjects!!.isEmpty()) {
                                return@let
                            }
                        }
                    }
                    selectedProjects
                }

                // Old selection flags are cleared before the fresh list, carrying the one flagged
                // company, is stored.
                companyDao.clearSelection()
                companyDao.insertAll(*allCompanies.toTypedArray())

                companyToSelect?.let {
                    mUserDataManager.selectCompany(it)
                }
            }
            // A plain object is emitted only to signal that the sync finished.
            Any()
        }

    /**
     * Each step needs the previous one to succeed; a failure is logged and authToken stays null,
     * which RxJava's fromCallable delivers as an error rather than an item.
     */
    fun createZuulSession(email: String, activationEmailSubject: String? = null, oktaAuthToken: AuthToken? = null) =
        Flowable.fromCallable {
            var authToken: AuthToken? = null
            val oktaToken = oktaAuthToken?.accessToken
            val session =
                zuulService.createSession(email, activationEmailSubject, oktaToken)
                    .blockingFirst()

            if (session.isSuccessful) {
                Timber.i("Zuul session created successfully")
                // The Zuul id token is read from the raw session response and is required for the
                // authorize call.
                val zuulIdToken = OktaHelper.extractIdToken(session.raw())
                if (zuulIdToken != null && zuulIdToken.isNotEmpty()) {
                    // A new PKCE pair, separate from the Okta one, is made: the challenge goes to
                    // authorize and the verifier to the code exchange.
                    val zuulCodeVerifier = OktaHelper.generateCodeVerifier()
                    val codeChallenge = OktaHelper.generateCodeChallenge(zuulCodeVerifier)
                    val authResponse = zuulService.authorize(zuulIdToken, codeChallenge).blockingFirst()
                    val zuulAuthCode = OktaHelper.extractAuthCode(authResponse.raw())
                    Timber.i("Auth code received")
                    if (zuulAuthCode != null) {
                        authToken = zuulService.exchangeCodeForToken(zuulAuthCode, zuulCodeVerifier).blockingFirst()
                        authToken.source = "Zuul"
                        Timber.i("Token received")
                        // The Okta token rides along as subToken so both tokens are kept together.
                        authToken.subToken = oktaAuthToken
                    } else {
                        Timber.w("Received auth code is not valid")
                    }
                } else {
                    Timber.w("Zuul id token not found.")
                }
            } else {
                Timber.w("Error in creating Zuul Session. error=" + session.errorBody())
            }
            authToken
        }

    /**
     * The Okta code and verifier are those from oktaAuthorizeUri; the Okta token is tagged with
     * its source, then used to open the Zuul session.
     */
    fun loginWithOkta(email: String, oktaCode: String, oktaCodeVerifier: String) =
        oktaService.exchangeCode(oktaCode, oktaCodeVerifier)
            .map(OktaTokenSourceMapper)
            .flatMap {
                createZuulSession(email, oktaAuthToken = it)
            }

    @SuppressLint("CheckResult")
    fun clearAllData(): Flowable<Any> {
        return Flowable.fromCallable {
            // Local data is cleared first, then cache contents, then the remote app-install
            // record, and finally in-memory accounts and managers.
            database.clearAll()
            val cacheDir = FlappyApplication.instance.cacheDir
            if (cacheDir.exists()) {
                // Only the entries inside the cache directory are deleted; the directory itself
                // stays.
                cacheDir.listFiles()?.forEach { directory ->
                    Timber.i("Deleting directory: ${directory.absolutePath}")
                    AppUtils.deleteRecursively(directory)
                }
            }
            // A failed unregister is logged and does not stop the local clearing that follows.
            try {
                railSplitterService.unregisterAppInstall().blockingFirst()
            } catch (e: Exception) {
                Timber.e(e, "Error in deleting AppInstall")
            }

            AccountManager.INSTANCE.clearAccounts()

            mUserDataManager.reset()

            mAppConfigManager.clear()
        }
    }

    /**
     * Any error in the refresh or in the Zuul session, including a null token, becomes the
     * empty-string item, so subscribers must check whether they got an AuthToken.
     */
    fun refreshOktaSession(email: String, oktaRefreshToken: String) =
        oktaService.refreshToken(oktaRefreshToken)
            .flatMap {
                createZuulSession(email, oktaAuthToken = it) as Flowable<Any>
            }
            .onErrorReturn(ErrorToEmptyMapper)

    /**
     * Refreshes the Zuul token directly, without going through Okta.
     */
    fun refreshZuulSession(refreshToken: String) = zuulService.refreshToken(refreshToken)

    /**
     * Sends the preferences to the Rails Splitter service; the local userPreference is not updated
     * here.
     */
    fun updatePreferences(userPreference: UserPreference) = railSplitterService.updateUserPreference(userPreference)
}
