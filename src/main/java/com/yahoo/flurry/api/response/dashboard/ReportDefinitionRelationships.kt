/*
 * Gives MeasureReportDefinitionRelationships a second name in this dashboard package.
 */
package com.yahoo.flurry.api.response.dashboard

typealias ReportDefinitionRelationships = MeasureReportDefinitionRelationships
