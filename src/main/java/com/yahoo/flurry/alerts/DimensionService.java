package com.yahoo.flurry.alerts;

import io.reactivex.rxjava3.core.Flowable;
import com.yahoo.flurry.model.metric.Dimension;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Makes REST API calls to retrieve dimensions.
 */
public final class DimensionService {

  /**
   * Assigned after construction; fetchDimensions throws NullPointerException while this is still
   * null.
   */
  public DimensionApi api;

  /**
   * Returns the dimensions for a given endpoint
   *
   * @param url dimension endpoint for which you need the response
   */
  public Flowable<List<Dimension>> fetchDimensions(String url) {
    return api.getDimensions(url);
  }

  public interface DimensionApi {

    @GET
    Flowable<List<Dimension>> getDimensions(@Url String dimensionUrl);
  }
}
