/*
 * Retrofit endpoint declarations, relative to the base URL set in APIHelper, each returning the
 * raw response body.
 */
package vn.prireza.conversation.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

interface APIService {
    /**
     * The space is pre-encoded as %20 because the path is used as written.
     */
    String QUIZ = "english%20conversation/quiz.json";
    String TOPIC = "api/ec/topics";
    String STORY = "api/ec/eccontent";

    @Headers("Content-Type: application/json")
    @GET(QUIZ)
    Call<ResponseBody> quiz();

    @GET(TOPIC)
    Call<ResponseBody> getTopic();

    @Headers("Content-Type: application/json")
    @GET(STORY)
    Call<ResponseBody> getStory(@QueryMap Map<String, Object> query);

}
