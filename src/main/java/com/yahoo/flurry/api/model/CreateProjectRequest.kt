/*
 * Builds the body that creates a project. ProjectData has the type project, an id from
 * AppUtils.generateUuid rather than one from the server, the name and the platform's value as
 * attributes, and a relationship to the chosen company. createProjectSession assembles these in
 * one call, so callers pass only the name, platform and company.
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.model.user.Platform
import com.yahoo.flurry.model.user.UserCompany
import com.yahoo.flurry.util.AppUtils

data class CreateProjectRequest(
    @SerializedName("data") val data: ProjectData
) {

    data class ProjectData(
        @SerializedName("type") val type: String = "project",
        @SerializedName("id") val id: String,
        @SerializedName("attributes") val attributes: Attributes,
        @SerializedName("relationships") val relationships: Relationships
    )

    data class Attributes(
        @SerializedName("name") val name: String,
        @SerializedName("platform") val platform: String
    )

    companion object {

        fun createProjectSession(projectName: String, platform: Platform, company: UserCompany): CreateProjectRequest {
            val attributes = Attributes(name = projectName, platform = platform.value)
            val relationships = Relationships(company = Company.createCompanyRelationship(company.id))
            // A fresh id is drawn on each call, so building the request twice gives two different
            // ids.
            val uuid = AppUtils.generateUuid()
            val data = ProjectData(id = uuid, attributes = attributes, relationships = relationships)
            return CreateProjectRequest(data)
        }
    }
}
