/*
 * Wraps two HTTP POST report calls behind an object whose report service is assigned after
 * construction, as the injector does. The measure call sends its request as the body plus three
 * boolean flags as query parameters, while the funnel call sends only the body. Both return
 * Flowable streams produced by the report service. A static holder builds the Gson converter
 * factory with a custom Row deserializer for parsing responses.
 */
package com.yahoo.flurry.alerts;

import com.yahoo.flurry.api.model.FunnelReportDataResponse;
import com.yahoo.flurry.api.model.Row;
import com.yahoo.flurry.api.model.UnifiedApiResponse;
import com.yahoo.flurry.api.model.dashboard.FunnelReportDefinitionMetricsRequest;
import com.yahoo.flurry.api.model.dashboard.MeasureReportDefinitionMetricsRequest;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Flowable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class UnifiedApiMetricsService {
    /**
     * A single shared holder that gives static access to converterFactory; the null argument only
     * selects the public constructor.
     */
    public static final ConverterHolder Companion = new ConverterHolder(null);
    /**
     * Stays null until assigned, and both fetch methods throw if they are called before that.
     */
    public ReportService service;
    
    public static interface ReportService {

        @POST("data/measureReport")
        Flowable<UnifiedApiResponse> postMeasureReport(@Body MeasureReportDefinitionMetricsRequest postValueStringDenondParams, @QueryMap Map<String, String> array);
        @POST("data/funnelReport")
        Flowable<FunnelReportDataResponse> postFunnelReport(@Body FunnelReportDefinitionMetricsRequest customDashboardReposittoryFunnelDataRequestRemote);
    }

    /**
     * Rejects a null definition or a null request before any map entry is sent, then posts the
     * request with the flags attached.
     */
    public final Flowable<UnifiedApiResponse> fetchMeasureReport(CustomDashboardMeasureReportDefinition measureReportDefinition, boolean includeTotalRow, boolean groupByDimension, boolean includeComparativeData, MeasureReportDefinitionMetricsRequest dataRequest) {
        Map<String, String> queryParams = new HashMap<>();
        Intrinsics.checkNotNullParameter(measureReportDefinition, "measureReportDefinition");
        Intrinsics.checkNotNullParameter(dataRequest, "dataRequest");
        // Each flag becomes the text true or false, so passing true, false, true yields
        // includeTotalRow=true, groupByDimension=false, includeComparativeData=true.
        queryParams.put("includeTotalRow", String.valueOf(includeTotalRow));
        queryParams.put("groupByDimension", String.valueOf(groupByDimension));
        queryParams.put("includeComparativeData", String.valueOf(includeComparativeData));
        
        ReportService service = this.service;
        if(service == null) {
            // Throws here, so the post below never runs on a null service; the message names mApi
            // rather than this field.
            Intrinsics.throwUninitializedPropertyAccessException("mApi");
        }
        return service.postMeasureReport(dataRequest, queryParams);
    }


    /**
     * Applies the same null guards as the measure call but adds no query parameters.
     */
    public final Flowable<FunnelReportDataResponse> fetchFunnelReport(FunnelReportDefinitionMetricsRequest dataRequest) {
        ReportService service;
        Intrinsics.checkNotNullParameter(dataRequest, "dataRequest");
        service = this.service;
        if(service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mApi");
        }
        return service.postFunnelReport(dataRequest);
    }


    public static final class ConverterHolder {
        private ConverterHolder() {
        }

        public ConverterHolder(DefaultConstructorMarker marker) {
            this();
        }

        // Registers the Row deserializer before building the converter factory.
        public final Converter.Factory converterFactory() {
            GsonBuilder ggson = new GsonBuilder();
            ggson.registerTypeAdapter(Row.class, new Row.CREATOR.RowDeserializer());
            Gson mapper = ggson.create();
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(mapper);
            // Confirms that create returned a non-null factory before it is handed back.
            Intrinsics.checkNotNullExpressionValue(gsonConverterFactory, "GsonConverterFactory.create(gson)");
            return gsonConverterFactory;
        }
    }
}
