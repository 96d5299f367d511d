package com.yahoo.flurry.model.user

/**
 * A named group of projects within one company; projects is a var so updateProjectGroup can
 * replace it in place.
 */
data class UserProjectGroup(
    val id: String,
    val name: String,
    val company: UserCompany,
    var projects: List<UserProject>
)
