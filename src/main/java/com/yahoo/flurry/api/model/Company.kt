/*
 * JSON:API relationship wrapper; createCompanyRelationship builds data with type company and the
 * given id.
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName

data class Company(
    @SerializedName("data") val data: Data
) {
    companion object {

        fun createCompanyRelationship(companyId: String): Company {
            return Company(Data(type = "company", id = companyId))
        }
    }
}
