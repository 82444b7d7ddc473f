package d.i.a;

import android.util.Log;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.VideoCallMainActivity;
import com.pelrarel.livetalk.retromodel.OnlineUserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the online-user registration: the API server's user becomes Constant.user, whose id
 * the live call sends. May run off the main thread.
 */
public class ObservableAdListener implements Callback<OnlineUserModel> {
    public final VideoCallMainActivity activity;

    public ObservableAdListener(VideoCallMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<OnlineUserModel> call, Response<OnlineUserModel> response) {
        Constant.user = response.body();
    }

    @Override
    public void onFailure(Call<OnlineUserModel> call, Throwable t) {
        Log.d(Constant.TAG, "online user: " + t);
    }
}
