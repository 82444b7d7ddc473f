package d.i.a;

import android.content.Context;
import android.util.Log;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.retromodel.OnlineUserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the online-user registration: the API server's user becomes Constant.user, whose id
 * the live call sends.
 */
public class ObservableAdListener implements Callback<OnlineUserModel> {
    public ObservableAdListener(Context context) {
    }

    @Override
    public void onResponse(Call<OnlineUserModel> call, Response<OnlineUserModel> response) {
        // Retrofit gives a null body for an HTTP error answer, so Constant.user becomes null in
        // that case.
        Constant.user = response.body();
    }

    @Override
    public void onFailure(Call<OnlineUserModel> call, Throwable t) {
        // A network failure is only logged; Constant.user keeps its earlier value.
        Log.d(Constant.TAG, "online user: " + t);
    }
}
