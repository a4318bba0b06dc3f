/*
 * Retrofit client for the conversation backend. init builds the shared APIService, and each
 * request method enqueues an asynchronous call whose raw body is classified by one shared
 * callback. Results reach an APIListener as raw response strings, so callers parse the JSON
 * themselves. init must run before any request, since the request methods use the static service.
 */
package vn.prireza.conversation.network;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIHelper {
    public static final String BASE_URL = "https://conversation-api.example/";
    private static final String MESSAGE_CONNECT_EXCEPTION = "{\"type\":\"ERROR\",\"text\":\"Can't connect to the Internet\",\"status\":0}";
    private static APIService service;
    private static final String TAG = APIHelper.class.getSimpleName();
    public static void init() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The base URL can be overridden through the conversation.api.url system property and
        // falls back to BASE_URL; Retrofit requires it to end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("conversation.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        service = retrofit.create(APIService.class);
    }
    private static  Callback<ResponseBody> callback(final APIListener listener){
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                try {
                    // Only a 200 or 201 reply with a body is inspected; any other code passes the
                    // error body text to onFailure.
                    if ((code == 200 || code == 201) && response.body() != null) {
                        String sResponse = response.body().string();
                        Object json = new JSONTokener(sResponse).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(sResponse);
                            // An object without a status field, or with status 1, counts as
                            // success. Any other status, such as 0, goes to onFailure with the
                            // HTTP code, which is 200 or 201 at this point.
                            if (!jsonObject.has("status")) {
                                listener.onSuccess(sResponse);
                            } else if (jsonObject.getInt("status") == 1) {
                                listener.onSuccess(sResponse);
                            } else {
                                listener.onFailure(code, sResponse, null);
                            }
                        } else if (json instanceof JSONArray) {
                            listener.onSuccess(sResponse);
                        }
                    } else {
                        listener.onFailure(code, response.errorBody().string(), null);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: ", e);
                    listener.onFailure(code, null, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures report code -1 with a fixed JSON error text carrying status
                // 0.
                listener.onFailure(-1, MESSAGE_CONNECT_EXCEPTION, t);
            }
        };
    }
    public static void getQuiz(APIListener listener){
        Call<ResponseBody> responseCall = service.quiz();
        responseCall.enqueue(callback(listener));
    }

    public static void getTopic(APIListener listener){
        Call<ResponseBody> responseCall = service.getTopic();
        responseCall.enqueue(callback(listener));
    }

    /**
     * Sends category and index as query parameters, so an index of 3 is encoded as index=3.
     */
    public static void getStory(String category,int index,APIListener listener){
        Map<String, Object> query = new HashMap<>();
        query.put("category", category);
        query.put("index", index);
        Call<ResponseBody> responseCall = service.getStory(query);
        responseCall.enqueue(callback(listener));
    }


}
