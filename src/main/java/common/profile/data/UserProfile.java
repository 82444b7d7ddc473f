package common.profile.data;

import com.pelrarel.livetalk.MyApplication;
import com.pelrarel.livetalk.R;

import java.util.Random;

/**
 * The opponent shown in a local-video call; its name is picked from R.array.names.
 */
public class UserProfile {

    public NameSource nameSource = new NameSource();

    public static class NameSource {

        public final Random random = new Random();

        public String getName() {
            // Read again on every call through MyApplication.instance, so the application must
            // already be created.
            String[] names = MyApplication.instance.getResources().getStringArray(R.array.names);
            // An empty names array makes nextInt(0) throw IllegalArgumentException.
            return names[random.nextInt(names.length)];
        }
    }
}
