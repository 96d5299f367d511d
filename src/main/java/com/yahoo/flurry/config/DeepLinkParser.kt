package com.yahoo.flurry.config

import android.net.Uri

/**
 * Reads alert push deep links (`graph/{companyId}/{projectId}?q=table|…|…|metric&dt=start/end`).
 */
object DeepLinkParser {

    private const val QUERY_KEY = "q"
    private const val QUERY_SEPARATOR = "|"
    private const val METRIC_INDEX = 3

    /**
     * @return the metric the alert watches, which identifies the alert in analytics; empty if the link has none
     */
    fun parseAlertId(uri: Uri?): String {
        // A null link or a link without the q parameter gives "".
        val query = uri?.getQueryParameter(QUERY_KEY) ?: return ""
        val params = query.split(QUERY_SEPARATOR)
        // Splits on the literal "|", not a regex. "t|a|b|m" gives "m". A query with fewer than
        // four fields, such as "t|a", is returned whole.
        return params.getOrNull(METRIC_INDEX) ?: query
    }
}
