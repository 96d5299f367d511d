package com.yahoo.flurry.alerts;

import com.yahoo.flurry.api.model.MetricResponse;
import com.yahoo.flurry.api.model.Row;
import com.yahoo.flurry.api.response.DimensionResponse;
import io.reactivex.rxjava3.core.Flowable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Makes REST API calls to retrieve metrics and dimension values.
 */
public final class MetricsService {

  public MetricsApi api;

  /**
   * Returns an Flowable object containing a MetricResponse object.
   */
  public Flowable<MetricResponse> fetchMetrics(
          String table, // The table to query
          String timeGrain, // The data frequency level
          String dimension, // The dimension to query
          String metrics, // The metrics to query
          String startDate, // The start date
          String endDate, // The end date
          String filters, // Filters to apply
          int topN, // The topN rows to return, -1 leaves it out
          String sort // The row sorting to apply, empty leaves it out
  ) {
    // metrics and filters are always added; Retrofit rejects null query-map values, so they must
    // not be null.
    Map<String, String> queryMap = new HashMap<>();
    queryMap.put("metrics", metrics);
    // A start of A and an end of B give "A/B"; an empty side still leaves the slash.
    queryMap.put("dateTime", startDate + "/" + endDate);
    queryMap.put("filters", filters);
    // Only -1 leaves topN out; 0 and other negative values are sent as they are.
    if (topN != -1) {
      queryMap.put("topN", String.valueOf(topN));
    }
    // sort must not be null; an empty string leaves it out and null throws NullPointerException.
    if (!sort.isEmpty()) {
      queryMap.put("sort", sort);
    }

    // A HashMap gives no fixed order for the query parameters in the URL.
    return api.getMetrics(table, timeGrain, dimension, queryMap);
  }

  public Flowable<DimensionResponse> fetchDimensionValues(String dimension,
                                                         String filter) {
    Map<String, String> queryMap = new HashMap<>();
    // A null filter leaves the parameter out, while an empty string is sent as an empty filters
    // value.
    if (filter != null) {
      queryMap.put("filters", filter);
    }
    return api.getDimensionValues(dimension, queryMap);
  }

  public interface MetricsApi {

    @GET("data/{table}/{timeGrain}/{dimension}")
    Flowable<MetricResponse> getMetrics(@Path("table") String table,
                                       @Path("timeGrain") String timeGrain,
                                       @Path("dimension") String dimension,
                                       @QueryMap Map<String, String> queryMap);

    @GET("dimensions/{dimension}/values")
    Flowable<DimensionResponse> getDimensionValues(@Path("dimension") String dimension,
                                                  @QueryMap Map<String, String> queryMap);
  }

  public static final MetricsService.Companion Companion = new MetricsService.Companion(null);

  public static final class Companion {

    /**
     * Builds the Gson converter factory, registering the custom
     * deserializer for {@link Row}.
     *
     * @return Gson converter factory
     */
    public final Converter.Factory converterFactory() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Row objects are parsed by RowDeserializer; without this registration Gson would fall
        // back to its default reflective mapping.
        gsonBuilder.registerTypeAdapter(Row.class, new Row.CREATOR.RowDeserializer());
        Gson gson = gsonBuilder.create();
        {
            GsonConverterFactory create = GsonConverterFactory.create(gson);
            // Throws NullPointerException with this message if create returns null.
            Intrinsics.checkNotNullExpressionValue(create, "GsonConverterFactory.create(gson)");
            return create;
        }
    }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
            this();
      }
    }
}
