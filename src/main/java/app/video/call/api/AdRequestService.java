/*
 * A Retrofit service interface. Each method is a form-encoded POST whose path is resolved against
 * the base URL of the Retrofit instance that creates it, such as AdManager.getClient(). Each
 * @Field parameter becomes one name=value pair of the body.
 */
package app.video.call.api;

import com.pelrarel.livetalk.retromodel.OnlineUserModel;
import com.pelrarel.livetalk.retromodel.VideoCallUserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The API server's calls. */
public interface AdRequestService {
    @FormUrlEncoded
    @POST("online_user")
    Call<OnlineUserModel> getOnlineUser(@Field("name") String name, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("call_user")
    Call<VideoCallUserModel> getCallUser(@Field("user_id") String userId, @Field("key") String key, @Field("device_id") String deviceId);

    /**
     * Both the user's id and the blocked peer's id are sent, and the answer is parsed into the
     * same model as call_user.
     */
    @FormUrlEncoded
    @POST("block_user")
    Call<VideoCallUserModel> blockUser(@Field("user_id") String userId, @Field("block_user_id") String blockUserId);
}
