/*
 * Declares the Retrofit endpoints that ServiceGenerator.createService turns into a working client;
 * each method returns a Call that does nothing until the caller runs execute or enqueue. Paths are
 * relative and resolve against the base URL given to createService. Every POST method except
 * storeToken sends applicationid, package and request alongside its own field.
 */
package caltelin.master.videostatus.retrolib;

import caltelin.master.videostatus.models.AdListData;
import caltelin.master.videostatus.models.DataMusicCat;
import caltelin.master.videostatus.models.DataMusicData;
import caltelin.master.videostatus.models.DataVideoCat;
import caltelin.master.videostatus.models.DataVideoData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiCall {

    @FormUrlEncoded
    @POST("bitspmcategory.php")
    Call<DataVideoCat> getVideoCategoryList(@Field("applicationid") String applicationId, @Field("package") String packageName, @Field("request") String request);

    @FormUrlEncoded
    @POST("bitspmvideolist.php")
    Call<DataVideoData> getVideoDataList(@Field("categoryid") String categoryid, @Field("applicationid") String applicationId, @Field("package") String packageName, @Field("request") String request);

    @FormUrlEncoded
    @POST("bitspmvideosearch.php")
    Call<DataVideoData> getVideoSearchDataList(@Field("searchword") String searchword, @Field("applicationid") String applicationId, @Field("package") String packageName, @Field("request") String request);

    /**
     * Returns a raw ResponseBody rather than a parsed model, so the caller reads or closes the
     * body itself; OkHttp keeps the connection held until it is closed.
     */
    @FormUrlEncoded
    @POST("bitspmvideocount.php")
    Call<ResponseBody> updateVideoViewCount(@Field("kkbitvideoid") String videoId, @Field("applicationid") String applicationId, @Field("package") String packageName, @Field("request") String request);

    @FormUrlEncoded
    @POST("bitspmmusiccategory.php")
    Call<DataMusicCat> getMusicCategoryList(@Field("applicationid") String applicationId, @Field("package") String packageName, @Field("request") String request);

    @FormUrlEncoded
    @POST("bitspmmusiclist.php")
    Call<DataMusicData> getMusicDataList(@Field("categoryid") String categoryid, @Field("applicationid") String applicationId, @Field("package") String packageName, @Field("request") String request);

    @FormUrlEncoded
    @POST("bitspmmusicsearch.php")
    Call<DataMusicData> getMusicSearchDataList(@Field("searchword") String searchword, @Field("applicationid") String applicationId, @Field("package") String packageName, @Field("request") String request);

    /**
     * Unlike the other POST paths this one has no .php suffix and sends only app_id and
     * device_token.
     */
    @FormUrlEncoded
    @POST("bit_particle_master")
    Call<ResponseBody> storeToken(@Field("app_id") String appid, @Field("device_token") String deviceToken);


    /**
     * With encoded set to true, Retrofit inserts the value as given, so a slash in appid becomes a
     * path separator instead of being escaped; the whole relative path is this one value.
     */
    @GET("{app_id}")
    Call<AdListData> getAdData(@Path(value = "app_id", encoded = true) String appid);

}
