package com.yahoo.flurry.model.user

/**
 * A project identified by id, with its platform and owning company; data-class equality compares
 * all four fields.
 */
data class UserProject(
    val id: String,
    val name: String,
    val platform: Platform,
    val company: UserCompany
)
