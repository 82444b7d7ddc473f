package app.video.call.api;

import android.os.Handler;
import android.os.Looper;

import com.pelrarel.livetalk.MyApplication;
import com.pelrarel.livetalk.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one Retrofit client of the API server, whose address is the api_base_url setting. */
public class AdManager {
    private static Retrofit retrofit;

    /**
     * synchronized so that two first callers can't build two clients; every later call returns the
     * same instance.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Built on first use, so MyApplication.instance must already be set. Retrofit rejects
            // a base URL that doesn't end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.instance.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers reach the screens on the main thread
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
