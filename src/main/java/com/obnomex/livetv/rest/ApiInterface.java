/*
 * Declares three GET calls on the same "api" path that differ only in the answer type Gson reads.
 * The map's entries become the URL's query parameters, so callers choose the operation with
 * "service".
 */
package com.obnomex.livetv.rest;

import com.obnomex.livetv.data.CategoryData;
import com.obnomex.livetv.data.ChannelData;
import com.obnomex.livetv.data.RadioData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The server picks the operation from the "service" parameter.
 */
public interface ApiInterface {
    @GET("api")
    Call<ChannelData> getChannel(@QueryMap Map<String, String> params);

    @GET("api")
    Call<CategoryData> getCategory(@QueryMap Map<String, String> params);

    @GET("api")
    Call<RadioData> getRadio(@QueryMap Map<String, String> params);
}
