package d.i.a;

import com.pelrarel.livetalk.Video_Call_Main_Activity;

/** The online-user answer of Video_Call_Main_Activity, handled as ObservableAdListener does. */
public class AdLoadListener extends ObservableAdListener {
    public AdLoadListener(Video_Call_Main_Activity activity) {
        // Adds nothing; the screen becomes the context, which ObservableAdListener does not keep.
        super(activity);
    }
}
